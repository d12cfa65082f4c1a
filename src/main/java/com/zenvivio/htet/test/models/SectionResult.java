/*
 * Holds one section's name, its correct, wrong and skipped counts, and its total and obtained
 * scores.
 */
package com.zenvivio.htet.test.models;

/**
 * Data bean to hold the result for a Section
 */
public final class SectionResult {
    public String sectionName;
    public int correct;
    public int wrong;
    public int skipped;

    public float totalScore;
    public float score;

    /**
     * The section name comes last and is wrapped in single quotes, so a null name prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "SectionResult{" +
                "correct=" + correct +
                ", wrong=" + wrong +
                ", skipped=" + skipped +
                ", totalScore=" + totalScore +
                ", score=" + score +
                ", section='" + sectionName + '\'' +
                '}';
    }
}
