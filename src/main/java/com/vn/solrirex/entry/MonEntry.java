/*
 * Adds mon_id to the base fields; it starts at 0.
 */
package com.vn.solrirex.entry;

/**
 * A subject of the chosen grade.
 */
public class MonEntry extends BaseEntry {
    public int mon_id = 0;
}
