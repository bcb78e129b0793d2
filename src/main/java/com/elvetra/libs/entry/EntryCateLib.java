/*
 * Holds a category's id for passing between screens; being Serializable lets it travel inside an
 * Intent.
 */
package com.elvetra.libs.entry;

import java.io.Serializable;

/**
 * A word-library category, passed to the practice screens as the Intent extra "cate".
 */
public class EntryCateLib implements Serializable {
    protected static final long serialVersionUID = 1L;

    /**
     * -1 marks a category that was never set.
     */
    int id = -1;

    public int getId() {
        return id;
    }
}
