/*
 * Holds one lesson as a serializable value: ids, name, meaning, audio and description strings,
 * ordering, score counters and its list of EntryProWord items. percent is clamped to 0 to 100,
 * while percent_game and percent_speaking are capped at 100 and only rise through their setters.
 * The name and mean getters and the name, des and mp3 setters replace null with an empty string.
 */
package com.elvetra.libs.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class EntryProLesson implements Serializable {
    protected static final long serialVersionUID = 1L;
    String sb = "";
    String phatamtienganh_cate_id = "";
    /**
     * Both ids stay at -1 until their setters are called.
     */
    protected int id = -1;
    protected int cate_id = -1;
    protected String name = "";
    protected String mean = "";
    protected String mp3 = "";
    protected String des = "";
    int order = 0;
    int num_correct = 0;
    int star = 0;
    int total_word = 0;


    protected int percent_game = 0;
    protected int percent_speaking = 0;


    protected int percent = 0;
    protected String md5 = "";


    /**
     * For example, name "Greetings" with percent 75 gives "Greetings - 75%".
     */
    public String getNamePercent() {
        return name + " - " + percent + "%";
    }

    public void setDes(String des) {
        if (des == null) {
            des = "";
        }
        // Trimmed on store, so " text " is kept as "text".
        this.des = des.trim();
    }

    /**
     * @return the cate_id
     */
    public int getCate_id() {
        return cate_id;
    }


    /**
     * @return the des
     */
    public String getDes() {
        return des;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }


    /**
     * @return the md5
     */
    public String getMd5() {
        return md5;
    }


    /**
     * @return the mean
     */
    public String getMean() {
        // setMean stores null as given, so this getter replaces it with an empty string on read.
        if (mean == null) {
            mean = "";
        }
        return mean;
    }

    /**
     * @return the mp3
     */
    public String getMp3() {
        return mp3;
    }

    /**
     * @return the name
     */
    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public int getNum_correct() {
        return num_correct;
    }

    /**
     * @return the order
     */
    public int getOrder() {
        return order;
    }

    public int getPercent() {
        return percent;
    }

    public int getPercent_game() {
        return percent_game;
    }

    public int getPercent_speaking() {
        return percent_speaking;
    }

    public String getPhatamtienganh_cate_id() {
        return phatamtienganh_cate_id;
    }

    public String getSb() {
        return sb;
    }


    public int getStar() {
        return star;
    }

    public int getTotal_word() {
        return total_word;
    }

    /**
     * Starts empty. setWords replaces the reference itself, so after setWords(null) this getter
     * returns null.
     */
    public ArrayList<EntryProWord> words = new ArrayList<>();

    public ArrayList<EntryProWord> getWords() {
        return words;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public void setMp3(String mp3) {
        if (mp3 == null) {
            mp3 = "";
        }
        this.mp3 = mp3;
    }

    public void setName(String name) {
        if (name == null) {
            name = "";
        }

        this.name = name;
    }

    public void setNum_correct(int num_correct) {
        this.num_correct = num_correct;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPercent(int percent) {

        // Clamped to 0 to 100: 150 stores 100 and -5 stores 0. Unlike the game and speaking
        // percents, this value can go down.
        if (percent > 100) {
            percent = 100;
        }
        if (percent < 0) {
            percent = 0;
        }
        this.percent = percent;
    }

    public void setPercent_game(int percent_game) {
        if (percent_game > 100) {
            percent_game = 100;
        }
        // Keeps the best score. With 40 stored, 30 is ignored and 120 becomes 100; negative values
        // never lower it.
        if (percent_game > this.percent_game) {
            this.percent_game = percent_game;
        }
    }

    public void setPercent_speaking(int percent_speaking) {
        if (percent_speaking > 100) {
            percent_speaking = 100;
        }
        // Same best-score rule as percent_game: capped at 100 and only raised.
        if (percent_speaking > this.percent_speaking) {
            this.percent_speaking = percent_speaking;
        }
    }

    public void setPhatamtienganh_cate_id(String phatamtienganh_cate_id) {
        this.phatamtienganh_cate_id = phatamtienganh_cate_id;
    }

    public void setSb(String sb) {
        this.sb = sb;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setTotal_word(int total_word) {
        this.total_word = total_word;
    }

    public void setWords(ArrayList<EntryProWord> words) {
        this.words = words;
    }
}
