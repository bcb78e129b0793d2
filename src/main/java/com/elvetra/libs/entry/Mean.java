/*
 * Holds a single mutable text value with no checks; setMeanMain accepts null and empty text alike.
 */
package com.elvetra.libs.entry;

/**
 * The translation of a TranslateEntry. The main text is written with setMeanMain and read with
 * getMain; it stays null until a translation is set.
 */
public class Mean {
    String main = null;

    public String getMain() {
        return main;
    }

    public void setMeanMain(String main) {
        this.main = main;
    }
}
