/*
 * One note category: a title and the count shown beside it.
 */
package com.zenvivio.htet.notes.model;

public final class NoteCategory {
    public String title;
    public int count;
}
