/*
 * Holds one question's section, status, user and correct answers, and its positive and negative
 * marks.
 */
package com.zenvivio.htet.test.models;

public final class PaperInfo {
    public float negative;
    public int questionId;
    public String status;
    public String section;
    public int correctAnswer;
    public float positive;
    public int userAnswer;
}
