/*
 * Extends the base word record with an info string, a note, a local image path and a type, and
 * works out which picture to show for a word. Image lookup tries the local path first, then a file
 * in the word's lesson folder found through v_2.findFile, then a network address or a drawable
 * reference. The sound methods choose a UK or US variant from the app's sound setting, and
 * addItselfToFavorite writes the entry through ChatLibDatabase.
 */
package com.elvetra.libs.entry;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.facebook.login.v_2;

import ads.AppSettings;
import app.data.ChatLibDatabase;
import ads.AppUtils;

import java.io.File;

public class WordEntryPractice extends WordEntryBase {
	protected static final long serialVersionUID = 1L;
	public static final String TAG = "WordEntryPractice";
	
	/**
	 * Public format version; any value above 1 makes getImgPath_IncOnline use the hashed download
	 * address.
	 */
	public int ver = 1;

	/**
	 * A semicolon-separated record that needs at least 7 fields: field 2 is the English example,
	 * field 5 is an image path and the last field is the lesson id.
	 */
	protected String info = "";
	protected String note = "";
	protected String img = "";
	protected int type = 0;
		
	protected int num_delta = 0;
	
	private File getImgVipFile(Context context) {
		File imageFile;
		// getInfo turns a null info into an empty string, so split always has input; fewer than 7
		// fields means no lookup is made.
		String[] fields = getInfo().split(";");

		if (fields.length < 7) {
			imageFile = null;
		} else {
			String path = fields[5];
			String hashedName = AppUtils.buildImageHash(path);
			String lessonId = fields[fields.length-1];
			// Looks for the hashed image name in vip/<lessonId>/images; when the last field is
			// "12", the folder is vip/12/images.
			imageFile = v_2.findFile(context, "vip" + File.separator + lessonId + File.separator + "images", hashedName);
		}
		return imageFile;
	}

	private String getPathImageLoader(Context context) {
		if (info == null) return null;
		String[] fields = info.split(";");

		if (fields.length < 7) {
			return null;
		}
		
		String path = fields[5];
		String hashedName = AppUtils.buildImageHash(path);
		String lessonId = fields[fields.length-1];

		File imageFile = v_2.findFile(context, "vip" + File.separator + lessonId + File.separator + "images", hashedName);
		
		if (imageFile != null) {
			return "file://" + imageFile.getAbsolutePath();
		}
		return null;
	}

	public WordEntryPractice() {
	}

	/**
	 * Copies the id, text fields, flags, category, lesson and image; mp3 names, counters, star and
	 * ver keep their defaults.
	 */
	public WordEntryPractice(WordEntryPractice other) {
		super();
						
		this.id = other.getId();
		this.word = other.getWord();
		this.pro = other.getPro();
		this.info = other.getInfo();
		this.mean = other.getMean();
		this.note = other.getNote();
		this.favorite = other.isFavorite();
		this.type = other.getType();
		this.cate_id = other.getCate_id();
		this.lesson_id = other.getLesson_id();
		this.img = other.getImg();
	}
	
	/**
	 * Assigns fields directly and skips the trimming setters, so null or padded strings are stored
	 * as given.
	 */
	public WordEntryPractice(int id, String word, String info, String mean, String note, boolean favorite, int type) {
		super();
		
		this.id = id;
		this.word = word;
		this.info = info;
		this.mean = mean;
		this.note = note;
		this.favorite = favorite;
		this.type = type;
	}
	
	public WordEntryPractice(int id, String word, String info, String mean, String note, boolean favorite, int type, int cate_id) {
		super();

		this.id = id;
		this.word = word;
		this.info = info;
		this.mean = mean;
		this.note = note;
		this.favorite = favorite;
		this.type = type;
		this.cate_id = cate_id;
	}

	/**
	 * Marks this word a favourite and stores it in the word library's favourites.
	 */
	public void addItselfToFavorite(Context context) {
		// The flag is set before saving so the stored record is marked favourite; each call opens
		// and closes its own database object.
		setFavorite(true);
		ChatLibDatabase database = new ChatLibDatabase(context, 1);
		database.saveFavorite(this);
		database.closeDatabase();
	}

	public String getAllMeanAndNote() {
		return this.mean + " " + this.note;
	}

	public String getDisplayWord() {
		return this.word.replace("_", "");
	}

	public String getExample_en() {
		if (info == null) return null;
		
		String[] fields = info.split(";");

		if (fields.length < 7) {
			return null;
		}
		
		return fields[2];
	}

	public String getImg() {
		return this.img;
	}
	
	public String getImgPath_IncOnline(boolean cacheImage, final Context context, int width, boolean isKid) {		
		String imagePath;

		// The order is: a local img path, then a lesson image file, then a network address or a
		// drawable reference, depending on cacheImage.
		if (img != null && !img.equals("")) {
			imagePath = "file://" + img;
		} else {
			File vipImageFile = getImgVipFile(context);

			if (vipImageFile != null) {
				return "file://" + vipImageFile.getAbsolutePath();
			}

			if (cacheImage) {
				String pathLoader = getPathImageLoader(context);
				if (pathLoader != null && !pathLoader.equals("")) {
					// offline placeholder image
					if (!AppUtils.isNetworkAvailable(context)) {
						imagePath = "drawable://2131231097";
						return imagePath;
					}
				}
				
				// When ver is 1, builds a view-image query with the URI-encoded word and kid set
				// to 1 or 0; higher versions use the base class's hashed download path.
				if (ver > 1) {
					imagePath = getImgUrlElveTraDownload();
				} else {
					imagePath = "http://audio.example/v1/word/view-image?w=400&word=" + Uri.encode(getWord()) + "&kid=" + (isKid ? 1 : 0);

					// The view URL already carries w=400, so a positive width appends a second w
					// parameter.
					if (width > 0) {
						imagePath += "&w=" + width;
					}
				}
			} else {
				// image loading disabled: default drawable
				imagePath = "drawable://2131231184";
			}
		}


		return imagePath;
	}

	public String getInfo() {
		if (info == null) {
			info = "";
		}

		return info;
	}

	@Override
	public String getMean() {
		if (mean == null) {
			mean = "";
		}

		return mean;
	}


	public String getMeanNote() {
		if (mean == null) mean = "";
		if (note == null) note = "";
		
		// Hides the word inside the meaning and the note, so the word "cat" with the meaning
		// "small cat" gives "small ...". An empty word makes replace insert "..." between every
		// character.
		String meanHidden = mean.replace(word, "...");
		String noteHidden = note.replace(word, "...");
		
		if (noteHidden.equals("")) return meanHidden;
		// A note longer than 30 characters is returned alone; a shorter one is bracketed above the
		// meaning, as in "[pet]\nsmall ...".
		if (noteHidden.length() > 30) return noteHidden;
		
		return "[" + noteHidden + "]" + "\n" + meanHidden;
	}

	public String getNote() {
		return note == null ? "" : note;
	}

	@Override
	public String getPro() {
		if (pro == null) {
			pro = "";
		}

		return pro;
	}

	public int getType() {
		return type;
	}
	
	public boolean playSoundOnly(Context context) {
		// soundEnabled picks the UK variant and otherwise the US one; in this class both variants
		// return false.
		if (AppSettings.getInstance(context).soundEnabled) {
			return playSoundOnlyUK(context);
		} else {
			return playSoundOnlyUS(context);
		}
	}

	public boolean playSoundOnlyUK(Context context){
		return false;
	}

	public boolean playSoundOnlyUS(Context context){
		return false;
	}

	public void playSoundOnlyHandler(Context context, Handler handler) {
		if (AppSettings.getInstance(context).soundEnabled) {
			playSoundOnlyHandlerUK(context, handler);
		} else {
			playSoundOnlyHandlerUS(context, handler);
		}
	}

	public void playSoundOnlyHandlerUK(Context context, Handler handler) {}

	public void playSoundOnlyHandlerUS(Context context, Handler handler){}

	public void preLoadSound(Context context, Handler handler) {
		if (AppSettings.getInstance(context).soundEnabled) {
			preLoadSoundUK(context, handler);
		} else {
			preLoadSoundUS(context, handler);
		}
	}

	public void preLoadSoundUK(Context context, Handler handler) {
		if (handler != null) {
			// Signals completion with message 0; the US path sends nothing, so a caller waiting on
			// the handler hears back only on the UK path here.
			handler.sendEmptyMessage(0);
		}
	}

	public void preLoadSoundUS(Context context, Handler handler) {
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setInfo(String info) {
		if (info == null) { info = ""; }

		this.info = info.trim();
	}

	@Override
	public void setMean(String mean) {
		if (mean == null) { mean = ""; }
		this.mean = mean.trim();
	}

	public void setNote(String note) {
		if (note == null) { note = ""; }
		this.note = note.trim();
	}

	@Override
	public void setPro(String pro) {
		if (pro == null) { pro = ""; }
		// The "[]" check runs before trim, so " [] " is stored as "[]".
		if (pro.equals("[]")) { pro = ""; }

		this.pro = pro.trim();
	}

	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public void setWord(String word) {
		if (word == null) { word = ""; }

		// Unlike the base setter, this one does not trim, so leading and trailing spaces stay in
		// the word.
		this.word = word;
	}
}
