/*
 * A mutable holder of three strings with plain getters and setters. The no-argument constructor
 * leaves all three empty, never null, while the three-argument one stores whatever it is given,
 * null included.
 */
package com.elvetra.libs.entry;

/**
 * A translation request: the word or sentence and the source and target language codes.
 */
public class TranslateEntry {
    String word = "";
    String from = "";
    String to = "";

    public TranslateEntry() {
    }

    public TranslateEntry(String word, String from, String to) {
        this.word = word;
        this.from = from;
        this.to = to;
    }

    public String getWord() {
        return word;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
