/*
 * Besides its page fields, an entry carries read state: isDecode records whether data has already
 * been decoded, and is_fav the favourite mark. Both start false.
 */
package com.vn.solrirex.entry;

/**
 * One content page, a row of the content table or of the favourite and recent tables. Sent whole
 * as the Intent extra "entry".
 */
public class ContentEntry extends BaseEntry {
    public String ref_name = "";
    public String des = "";
    public String image = "";
    /**
     * The HTML body; stored scrambled until isDecode is true (see SgkDatabase.reverseHead).
     */
    public String data = "";
    public int type = 0;
    public boolean isDecode = false;
    public boolean is_fav = false;
}
