/*
 * Builds a video category from one JSON object of the listing, copying its id, name, description
 * and video count. Keys missing from the object leave the string fields empty and the count zero,
 * because optString and optInt fall back to those values.
 */
package com.elvetra.libs.entry;

import java.io.Serializable;

import org.json.JSONObject;

public class VideoCategoryEntry implements Serializable {
	protected static final long serialVersionUID = 1L;

	String id = "";
	String name = "";
	String description = "";
	int total_video = 0;

	public VideoCategoryEntry(JSONObject jobj) {
		super();

		// A null object leaves every field at its default: empty strings and zero videos.
		if (jobj == null) return;

		//id, name, description, total_video
		this.id = jobj.optString("id");
		this.name = jobj.optString("name");
		this.description = jobj.optString("description");
		this.total_video = jobj.optInt("total_video");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getTotal_video() {
		return total_video;
	}
}
