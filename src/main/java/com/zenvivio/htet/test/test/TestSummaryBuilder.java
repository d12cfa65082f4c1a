/*
 * Computes a test's score in one pass over the records TestDatabaseHelper returns for it, counting
 * correct, wrong and skipped answers for the whole test and for each run of records sharing a
 * section name. A correct answer adds the question's positive mark, a wrong one subtracts its
 * negative mark, and every question adds its positive mark to the maximum.
 */
package com.zenvivio.htet.test.test;

import android.content.Context;

import com.zenvivio.htet.database.TestDatabaseHelper;
import com.zenvivio.htet.test.models.PaperInfo;
import com.zenvivio.htet.test.models.Result;
import com.zenvivio.htet.test.models.SectionResult;

import java.util.ArrayList;
import java.util.List;

public final class TestSummaryBuilder {
    public TestSummaryBuilder() {
    }

    /**
     * A section name seen again after another section has started opens a second SectionResult.
     * For example, two A questions worth 2 each (one correct, one wrong with penalty 0.5) and one
     * B question worth 1, skipped, give A 1.5 of 4, B 0 of 1, and a total of 1.5 of 5. No records
     * gives an empty list and zero totals.
     */
    public static Result buildSummary(int testId, Context context) {
        TestDatabaseHelper database = new TestDatabaseHelper(context);
        List<SectionResult> sectionResults = new ArrayList<>();
        List<PaperInfo> questionRecords = database.getQuestionRecords(testId);
        Result result = new Result();
        String section = "";
        SectionResult currentSection = null;
        int totalCorrect = 0;
        int totalWrong = 0;
        int totalSkipped = 0;
        int sectionCorrect = 0;
        int sectionWrong = 0;
        int sectionSkipped = 0;
        float totalScore = 0.0F;
        float maxScore = 0.0F;
        float sectionScore = 0.0F;
        float sectionMaxScore = 0.0F;

        int i;
        for (i = 0; i < questionRecords.size(); ++i) {
            int yourAnswer = questionRecords.get(i).userAnswer;
            int correctAnswer = questionRecords.get(i).correctAnswer;
            maxScore += questionRecords.get(i).positive;
            // A name change closes the previous section, if there is one, and resets the
            // per-section counters before this record is counted.
            if (!section.equalsIgnoreCase(questionRecords.get(i).section)) {
                section = questionRecords.get(i).section;
                if (currentSection != null) {
                    currentSection.correct = sectionCorrect;
                    currentSection.score = sectionScore;
                    currentSection.skipped = sectionSkipped;
                    currentSection.totalScore = sectionMaxScore;
                    currentSection.wrong = sectionWrong;
                    sectionResults.add(currentSection);
                }

                currentSection = new SectionResult();
                currentSection.sectionName = section;
                sectionMaxScore = sectionScore = 0.0F;
                sectionSkipped = sectionWrong = sectionCorrect = 0;
            }

            // Added after the reset, so the first question of a new section counts toward that
            // section.
            sectionMaxScore += questionRecords.get(i).positive;
            // an answer of 0 means the question was not attempted
            if (yourAnswer == 0) {
                ++totalSkipped;
                ++sectionSkipped;
            } else if (yourAnswer == correctAnswer) {
                ++totalCorrect;
                ++sectionCorrect;
                sectionScore += questionRecords.get(i).positive;
                totalScore += questionRecords.get(i).positive;
            } else {
                ++totalWrong;
                ++sectionWrong;
                sectionScore -= questionRecords.get(i).negative;
                totalScore -= questionRecords.get(i).negative;
            }
        }

        // The last section is never closed inside the loop, so it is stored here.
        if (currentSection != null) {
            currentSection.correct = sectionCorrect;
            currentSection.score = sectionScore;
            currentSection.skipped = sectionSkipped;
            currentSection.totalScore = sectionMaxScore;
            currentSection.wrong = sectionWrong;
            sectionResults.add(currentSection);
        }

        result.correct = totalCorrect;
        result.score = totalScore;
        result.sectionResults = sectionResults;
        result.skipped = totalSkipped;
        result.totalScore = maxScore;
        result.wrong = totalWrong;
        return result;
    }
}
