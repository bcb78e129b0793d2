/*
 * Base vocabulary record holding a word, its meaning, its pronunciation, audio names and practice
 * counters. Audio and image download addresses come from an MD5 hash of the word after
 * refineSoundWord strips punctuation, with the first two hash characters used as directory levels.
 * Entries are ordered by their word text.
 */
package com.elvetra.libs.entry;

import android.content.Context;

import ads.AppUtils;

import java.io.Serializable;
import java.util.Locale;

/**
 * Compares against WordEntryPractice rather than its own type, so sorting applies to lists of that
 * subclass.
 */
public class WordEntryBase implements Serializable, Comparable<WordEntryPractice>{
	protected static final long serialVersionUID = 1L;

	protected int id = -1;
	protected int lesson_id = -1; 
	protected int cate_id = -1;

	protected String word = "";
	protected String mean = "";
	protected String pro = "";
	
	protected boolean favorite = false;
	
	protected String mp3 = "";
	protected String mp3_us = "";
	
	protected int num_correct = 0;
	protected int num_incorrect = 0;
	
	protected int star = 0;
	
	public WordEntryBase() {
	}

	/** * Return mp3 us url. */
	public String getAudioUrlElveTraDownload() {		
		// For a hash starting "3f", the path ends in /3/f/ and then the full hash; charAt needs a
		// hash of at least two characters.
		String md5 = getMd5SoundFileName();
		
		return "http://download.example/dic_e_v/dic_mp3_server_us/" + md5.charAt(0) + "/" + md5.charAt(1) + "/" + md5;
	}
	
	/**
	 * Return link download image.
	 */
	public String getImgUrlElveTraDownload() {
		String md5 = getMd5ImgFileName();

		return "http://download.example/dic_e_v/img_enc/" + md5.charAt(0) + "/" + md5.charAt(1) + "/" + md5;
	}
	
	public static String refineSoundWord(String s) {
		String refined = s;

		// Removes characters that are not allowed in file names, plus ; , and ., and then removes
		// _ and -. For example, "ice-cream." becomes "icecream", while spaces and apostrophes are
		// kept.
		String[] symbols = {"\\", "/", ":", "*", "?", "\"", ">", "<", "|", ";", ",", "."};
		for (int i = 0; i < symbols.length; i++) {
			refined = refined.replace(symbols[i], "");
		}
		return refined.replace("_", "").replace("-", "");
	}
	
	public String getMd5ImgFileName() {
		String name = getSoundWord();
		// The image key is lowercased before ".j" is appended, while the sound key appends ".h"
		// first and uses Locale.ROOT. A fixed locale keeps hashes the same on devices whose
		// default locale lowercases differently, such as Turkish with its dotted I.
		name = name.toLowerCase(Locale.US);
		name += ".j";

		return AppUtils.md5Hex(name);
	}

	public String getMd5SoundFileName() {
		String name = getSoundWord() + ".h";
		name = name.toLowerCase(Locale.ROOT);

		return AppUtils.md5Hex(name);
	}
						
	public String getMeanForGame(Context context) {
		return AppUtils.reverseIfRtl(context, mean);
	}
	
	public String getSoundWord() {
		return refineSoundWord(this.word);
	}
	
	public void setMean(String mean) {
		// These string setters map null to empty and trim; setMp3_us stores its value as given.
		if (mean == null) { mean = ""; }
		this.mean = mean.trim();
	}		
	
	public void setMp3(String mp3) {
		if (mp3 == null) { mp3 = ""; }
		this.mp3 = mp3.trim();
	}
	
	public void setPro(String pro) {
		if (pro == null) { pro = ""; }
		this.pro = pro.trim();
	}	
	
	public void setWord(String word) {
		if (word == null) { word = ""; }
		this.word = word.trim();
	}
	

	@Override
	public int compareTo(WordEntryPractice other) {
		// A null argument counts as equal instead of throwing.
		if (other == null) return 0;
		return word.compareTo(other.getWord());
	}

	public int getCate_id() {
		return cate_id;
	}


	public int getId() {
		return id;
	}


	public int getLesson_id() {
		return lesson_id;
	}


	public String getMean() {
		return mean;
	}


	public String getMp3() {
		return mp3;
	}


	public String getMp3_us() {
		return mp3_us;
	}

	public int getNum_correct() {
		return num_correct;
	}

	public int getNum_delta() {
		// Correct answers minus incorrect ones, so 7 and 3 give 4; the result goes negative when
		// wrong answers outnumber right ones.
		return num_correct - num_incorrect;
	}

	public int getNum_incorrect() {
		return num_incorrect;
	}


	public String getPro() {
		return pro;
	}


	public int getStar() {
		return star;
	}


	public String getWord() {
		return word;
	}


	public boolean isFavorite() {
		return favorite;
	}


	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}


	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}


	public void setId(int id) {
		this.id = id;
	}


	public void setLesson_id(int lesson_id) {
		this.lesson_id = lesson_id;
	}


	public void setMp3_us(String mp3_us) {
		this.mp3_us = mp3_us;
	}


	public void setNum_correct(int num_correct) {
		this.num_correct = num_correct;
	}


	public void setNum_incorrect(int num_incorrect) {
		this.num_incorrect = num_incorrect;
	}


	public void setStar(int star) {
		// Only an upper bound is applied: 8 becomes 5, and negative values are stored unchanged.
		if (star > 5) star = 5;

		this.star = star;
	}
}
