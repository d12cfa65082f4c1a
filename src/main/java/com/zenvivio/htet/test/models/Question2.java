package com.zenvivio.htet.test.models;

/**
 * One question of a test; its status is 2 not visited, 3 visited, 4 answered or 5 marked.
 */
public final class Question2 {
    /**
     * status is text, though its values are the numbers 2 to 5 listed above.
     */
    public int id;
    public String question;
    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public String option5;
    public String option6;
    public String correct;
    public String userAnswer;
    public String status;
    public int sectionId;
    public String section;
    public float positive;
    public float negative;
}
