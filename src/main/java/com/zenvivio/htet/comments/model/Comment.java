/*
 * Plain holder of a comment's text, time, name and id as public strings.
 */
package com.zenvivio.htet.comments.model;

public final class Comment {
    public String text, time, name, id;
}
