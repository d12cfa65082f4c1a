/*
 * Public fields for a title, paper and question counts, a post id and a section name.
 */
package com.zenvivio.htet.questions.model;

public final class QuestionMeta {

    public String title;
    public int paperCount;

    public int questionCount;
    public int postId;
    public String sectionName;
}
