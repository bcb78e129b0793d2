package com.elvetra.libs.entry;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.facebook.login.v_2;

import ads.AppSettings;
import app.data.ChatLibDatabase;
import ads.AppUtils;

import java.io.File;

/**
 * info is a ';'-separated record. Index 2 is the example, index 5 the image path, and the last
 * field the lesson id. With fewer than 7 fields none of them is used.
 */
public class WordEntryPractice extends WordEntryBase {
	protected static final long serialVersionUID = 1L;
	public static final String TAG = "WordEntryPractice";
	
	public int ver = 1;

	protected String info = "";
	protected String note = "";
	protected String img = "";
	protected int type = 0;
		
	protected int num_delta = 0;
	
	private File getImgVipFile(Context context) {
		File fImg;
		// getInfo() turns null into "", which splits into one field and so yields null.
		String infoo = getInfo();
		String[] infoLine1 = infoo.split(";");

		if (infoLine1.length < 7) {
			fImg = null;
		} else {
			String path = infoLine1[5];
			String pathStr = AppUtils.buildImageHash(path);
			String lessonId = infoLine1[infoLine1.length-1];
			fImg = v_2.findFile(context, "vip" + File.separator + lessonId + File.separator + "images", pathStr);
		}
		return fImg;
	}

	private String getPathImageLoader(Context context) {
		if (info == null) return null;
		String[] infoLine1 = info.split(";");

		if (infoLine1.length < 7) {
			return null;
		}
		
		String path = infoLine1[5];
		String pathStr = AppUtils.buildImageHash(path);
		String lessonId = infoLine1[infoLine1.length-1];

		File fImg = v_2.findFile(context, "vip" + File.separator + lessonId + File.separator + "images", pathStr);
		
		if (fImg != null) {
			return "file://" + fImg.getAbsolutePath();
		}
		return null;
	}

	public WordEntryPractice() {
	}

	/**
	 * Counts, star, mp3, mp3_us and ver are not copied; they keep their defaults.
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
	
	public WordEntryPractice(int id, String word, String info, String mean, String note, boolean favorite, int type) {
		super();
		
		// These constructors assign fields directly, skipping setter trimming, so word, info, mean
		// and note may be null.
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
		
		String infoo = info;
		
		String[] infoLine1 = infoo.split(";");

		if (infoLine1.length < 7) {
			return null;
		}
		
		return infoLine1[2];
	}

	public String getImg() {
		return this.img;
	}
	
	/**
	 * Lookup order: an explicit img path, then the local vip file, then network sources only when
	 * cacheImage is set. With cacheImage false the default drawable is always returned.
	 */
	public String getImgPath_IncOnline(boolean cacheImage, final Context context, int widthh, boolean olEnabled) {		
		String imgp;

		if (img != null && !img.equals("")) {
			imgp = "file://" + img;
		} else {
			File fImgVip = getImgVipFile(context);

			if (fImgVip != null) {
				return "file://" + fImgVip.getAbsolutePath();
			}

			if (cacheImage) {
				String pathLoader = getPathImageLoader(context);
				if (pathLoader != null && !pathLoader.equals("")) {
					// offline placeholder image
					if (!AppUtils.isNetworkAvailable(context)) {
						imgp = "drawable://2131231097";
						return imgp;
					}
				}
				
				// ver above 1 uses the hashed download URL; otherwise the view URL by word is
				// used.
				if (ver > 1) {
					String md5 = AppUtils.md5Hex("2" + word + "img");
					
					int cateID = getCate_id();
					int lessonID = getLesson_id();
					String img_url = getImgUrlElveTraDownload();
					
					imgp = img_url;
				} else {
					imgp = "http://audio.example/v1/word/view-image?w=400&word=" + Uri.encode(getWord()) + "&kid=" + (olEnabled ? 1 : 0);

					// The view URL already carries w=400, so a positive widthh appends a second w
					// parameter.
					if (widthh > 0) {
						imgp += "&w=" + widthh;
					}
				}
			} else {
				// image loading disabled: default drawable
				imgp = "drawable://2131231184";
			}
		}


		return imgp;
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
		
		// With word "cat", mean "a cat" and note "pet", the result is "[pet]\na ...". A note
		// longer than 30 characters is returned alone, without the meaning.
		String meanHidden = mean.replace(word, "...");
		String s = note.replace(word, "...");
		
		if (s.equals("")) return meanHidden;
		if (s.length() > 30) return s;
		
		return "[" + s + "]" + "\n" + meanHidden;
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
		// soundEnabled selects the UK variant; otherwise the US variant runs. In this class both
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
		// This signals message 0 right away. The US variant sends nothing.
		if (handler != null) {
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
		// "[]" means no pronunciation. It is checked before trimming, so " [] " is kept as "[]".
		if (pro.equals("[]")) { pro = ""; }

		this.pro = pro.trim();
	}

	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public void setWord(String word) {
		if (word == null) { word = ""; }

		// Unlike the base setter, the word is stored without trimming.
		this.word = word;
	}
}
