/*
 * Public fields for one question; correctIndex is 1-based, and a discussionId of 0 hides sharing.
 */
package com.zenvivio.htet.questions.model;

import java.util.List;

public final class Question {

    public int questionId;
    public String text;
    public List<Object> options;
    public int correctIndex;
    public String type;
    public int discussionId;
}
