/*
 * These are plain public fields, shared by subjects, lessons and content pages and filled directly
 * by callers. The fixed serialVersionUID keeps a serialized entry readable for as long as the
 * fields stay compatible.
 */
package com.vn.solrirex.entry;

import java.io.Serializable;

/**
 * A node of the textbook tree: subject, lesson or content page. Strings start as "" so a fresh
 * entry holds no nulls.
 */
public class BaseEntry implements Serializable {
    protected static final long serialVersionUID = 1L;

    public int id = 0;
    /**
     * Id of the parent node (the bai row the entry hangs under).
     */
    public int id_ref = 0;
    public String name = "";
    /**
     * The name lowercased and without accents, as searched and matched by keyword.
     */
    public String name_kdau = "";
    /**
     * 1 for a leaf, which opens its contents; 0 for a node with children.
     */
    public int leaf = 0;
}
