/*
 * One note with an id, title, content and parent; NotesAdapter uses the id and title.
 */
package com.zenvivio.htet.notes.model;

public final class NoteItem {
    public int id;
    public String title, content;
    public String parent;
}
