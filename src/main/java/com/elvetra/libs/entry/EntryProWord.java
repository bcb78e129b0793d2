/*
 * Extends a game word with pronunciation normalisation and a partly hidden display form of the
 * word. comparePro compares two pronunciations after clearPro strips delimiters and maps a few IPA
 * symbols to plain ones, while setPro applies a lighter cleanup when storing. buildDisplayName
 * uses the character field and a language level to decide whether name_display shows the word
 * whole, with random words hidden, or fully masked. setName resets both the word and name_display.
 */
package com.elvetra.libs.entry;

public class EntryProWord extends GameWordEntry {
    protected static final long serialVersionUID = 1L;

    public EntryProWord() {

    }

    /**
     * Null becomes empty, so comparePro never fails on null input. For example, "/ˈkæt/" becomes
     * "'kæt".
     */
    private static String clearPro(String pro) {
        if (pro == null) {
            pro = "";
        }
        pro = pro.replace("/", "");
        pro = pro.replace("(", "");
        pro = pro.replace(")", "");
        pro = pro.replace(" ", "");

        pro = pro.replace("ɪ", "i");
        pro = pro.replace("∫", "ʃ");
        pro = pro.replace("ː", ":");//this is not :
        pro = pro.replace("ˈ", "'");
        return pro;
    }

    private String combineDifficulty(String in, int numberChar) {
        if (numberChar <= 0) return in;

        String[] words = in.split(" ");
        if (words.length == 1) return in.isEmpty() ? in : in.charAt(0) + "...";

        // Each slot holds a word index. Duplicates are possible, so the loop below tests
        // membership rather than counting hits.
        int ranNumberWordsOfEng[] = new int[numberChar];
        for (int i = 0; i < numberChar; i++) {
            // Yields 0 to words.length-1. The clamps below only guard the edges.
            int index = 0 + (int) (Math.random() * ((words.length - 1 - 0) + 1));
            if (index > words.length - 1) {
                index = words.length - 1;
            }
            if (index < 0) {
                index = 0;
            }
            ranNumberWordsOfEng[i] = index;
        }
        String questionEng = "";
        for (int w = 0; w < words.length; w++) {
            int find = 0;
            for (; find < numberChar; find++) {
                if (ranNumberWordsOfEng[find] == w) {
                    break;
                }
            }
            if (find < numberChar) {
                questionEng = questionEng + "... ";
            } else {
                questionEng = questionEng + words[w] + " ";
            }
        }
        // Trimming drops the trailing space added after the last word.
        questionEng = questionEng.trim();
        return questionEng;
    }

    /**
     * Masks every space-separated token: "good morning" gives "... ...".
     */
    private String combineDifficultyForPartner(String in) {
        String[] words = in.split(" ");
        String questionEng = "";
        for (int i = 0; i < words.length; i++) {
            questionEng = questionEng + "... ";
        }
        questionEng = questionEng.trim();
        return questionEng;
    }

    /**
     * Equal when both match after clearPro. For example, "/bɪːt/" and "bi:t" both normalise to
     * "bi:t".
     */
    public static boolean comparePro(String pro1, String pro2) {
        pro1 = clearPro(pro1);
        pro2 = clearPro(pro2);
        return pro1.equals(pro2);
    }

    /**
     * Starts from the full word. For character 2, every word is hidden when language is 2 or less.
     * Otherwise language 0 hides up to 3 words, language 1 up to 2, and any higher language keeps
     * the full word.
     */
    public void buildDisplayName(int language) {
        this.name_display = this.word;
        if (getCharacter() == 2) {//partner

            if (language <= 2) {
                name_display = combineDifficultyForPartner(word);
            }

        } else {//me
            if (language <= 1) {
                name_display = combineDifficulty(word, 3 - language);
            }
        }
    }

    private int character;
    private String note = "";
    private String name_display = "";
    protected String word_type = "";
    private int trying = 0;
    protected final String TAG = "EntryProWord";


    public String getName_display() {
        // Falls back to word when nothing was built and stores it, so later calls return the same
        // value.
        if (name_display == null || name_display.equals("")) {
            this.name_display = word;
        }
        return name_display;
    }

    public String getWordType() {
        if (word_type == null) return "";
        return word_type.trim();

    }


    @Override
    public void setName(String name) {
        if (name == null) {
            name = "";
        }
        // Overrides the parent's setName without calling it, so the question-mark stripping there
        // is not applied here. Both fields get the trimmed name.
        this.name_display = this.word = name.trim();
    }

    @Override
    public void setPro(String pro) {
        if (pro == null) {
            pro = "";
        }
        // Lighter than clearPro: slashes and inner spaces stay. For example, "(ˈwɔːtə)" is stored
        // as "'wɔ:tə".
        pro = pro.trim();
        pro = pro.replace("(", "");
        pro = pro.replace(")", "");
        pro = pro.replace("ˈ", "'");
        pro = pro.replace("ɪ:", "i:");
        pro = pro.replace("ː", ":");
        this.pro = pro;
    }

    /**
     * @return the character
     */
    public int getCharacter() {
        return character;
    }


    public String getExample_en() {
        return "";
    }

    public String getExample_vi() {
        return "";
    }


    public String getNote() {
        return this.note;
    }


    public int getTrying() {
        return trying;
    }


    public void setCharacter(int character) {
        this.character = character;
    }

    public void setExample_en(String example) {
    }

    public void setExample_vi(String example) {
    }


    public void setNote(String note) {
        this.note = note;
    }


    public void setTrying(int trying) {
        this.trying = trying;
    }

    public void setWordType(String word_type) {
        this.word_type = word_type;
    }


}
