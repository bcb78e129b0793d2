/*
 * Holds one video's metadata, read from a JSON object, plus an optional local path for a
 * downloaded copy. Getters turn null strings into empty ones, and the file helpers act only when
 * that path is non-empty.
 */
package com.elvetra.libs.entry;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class VideoEntry implements Serializable {
	protected static final long serialVersionUID = 1L;
	
	/**
	 * Every string field starts empty, and the constructor overwrites it with optString, which
	 * gives an empty string for a missing key.
	 */
	String id = "";
	String name = "";
	String local = "";
	String description = "";
	String category_id = "";
	String icon = "";
	
	String url = "";
	String url_low = "";
	
	/**
	 * Never read from JSON and set only through setFile_path, so deleteFile and isFileExist do
	 * nothing until it is set.
	 */
	String file_path = "";
	
    long size_file = 0;
    long size_file_low = 0;
	

	public VideoEntry(JSONObject jobj) {
		super();
		
		// A null object leaves all fields at their defaults: empty strings and zero sizes.
		if (jobj == null) return;

		//id, name, local, description, category_id, size_file, size_file_low, url, url_low, icon
		this.id = jobj.optString("id");
		this.name = jobj.optString("name");
		this.local = jobj.optString("local");
		this.description = jobj.optString("description");
		this.category_id = jobj.optString("category_id");
		
		// optLong gives 0 for an absent key, so a missing size shows as "0.00MB".
		this.size_file = jobj.optLong("size_file");
		this.size_file_low = jobj.optLong("size_file_low");
		
		this.url = jobj.optString("url");
		this.url_low = jobj.optString("url_low");
		this.icon = jobj.optString("icon");
	}
	
	public void deleteFile() {
		if (file_path != null && !file_path.equals("")) {
			File f = new File(file_path);
			// The boolean result of delete is ignored, so callers cannot tell whether the file was
			// removed.
			f.delete();		
		}
	}
	
	public String getSize_file_string() {
		// Converts bytes to mebibytes with float division; for example, 5242880 / 1048576 = 5.0,
		// which formats as "5.00MB". String.format uses the default locale, so the decimal
		// separator may be a comma.
		float size = size_file/(1024f*1024f);

		return String.format("%.2f", size)+"MB";
	}
	
	public boolean isFileExist() {
		if (file_path != null && !file_path.equals("")) {
			File f = new File(file_path);
			return f.exists();
		}
		return false;
	}

	public String getCategory_id() {
		// Each getter below replaces a null field with an empty string in place, so later reads
		// also see the empty value.
		if (category_id == null) {
			category_id = "";
		}
		return category_id;
	}


	public String getDescription() {
		if (description == null) {
			description = "";
		}

		return description;
	}

	public String getFile_path() {
		if (file_path == null) {
			file_path = "";
		}
		return file_path;
	}


	public String getIcon() {
		if (icon == null) {
			icon = "";
		}

		return icon;
	}


	public String getId() {
		if (id == null) {
			id = "";
		}

		return id;
	}


	public String getLocal() {
		if (local == null) {
			local = "";
		}

		return local;
	}


	public String getName() {
		if (name == null) {
			name = "";
		}
		return name;
	}


	public long getSize_file() {
		return size_file;
	}


	public long getSize_file_low() {
		return size_file_low;
	}


	public String getUrl() {
		if (url == null) {
			url = "";
		}
		return url;
	}


	public String getUrl_low() {
		if (url_low == null) {
			url_low = "";
		}
		return url_low;
	}


	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}


	public void setIcon(String icon) {
		this.icon = icon;
	}


	public void setId(String id) {
		this.id = id;
	}


	public void setLocal(String local) {
		this.local = local;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setSize_file(long size_file) {
		this.size_file = size_file;
	}


	public void setSize_file_low(long size_file_low) {
		this.size_file_low = size_file_low;
	}


	public void setUrl(String url) {
		// Only this setter maps null to empty; the other setters store null as given and rely on
		// the getters.
		if (url == null) {
			url = "";
		}
		this.url = url;
	}
}
