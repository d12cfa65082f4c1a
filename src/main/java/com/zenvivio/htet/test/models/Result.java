/*
 * Holds counts of correct, wrong and skipped answers, the total and obtained scores, and the
 * per-section results.
 */
package com.zenvivio.htet.test.models;

import java.util.List;

public final class Result {
    public int correct;
    public int wrong;
    public int skipped;
    public float totalScore;
    public float score;
    public List<SectionResult> sectionResults;
    /**
     * Prints the section list under the label sectionResultList, using each SectionResult's own
     * toString.
     */
    @Override
    public String toString() {
        return "Result{" +
                "correct=" + correct +
                ", wrong=" + wrong +
                ", skipped=" + skipped +
                ", totalScore=" + totalScore +
                ", score=" + score +
                ", sectionResultList=" + sectionResults +
                '}';
    }
}
