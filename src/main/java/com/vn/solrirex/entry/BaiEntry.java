package com.vn.solrirex.entry;

import java.util.ArrayList;

/**
 * A chapter or lesson of a subject, a row of the bai table.
 */
public class BaiEntry extends BaseEntry {
    /**
     * Children of a node whose leaf is 0; null for a leaf.
     */
    public ArrayList<BaiEntry> bais = null;
}
