/*
 * Plain holder of a question's text, id, name, jobId and time as public strings.
 */
package com.zenvivio.htet.comments.model;

public final class Question {
    public String text, id, name, jobId, time;
}
