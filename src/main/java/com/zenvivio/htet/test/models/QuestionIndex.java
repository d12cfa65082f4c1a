package com.zenvivio.htet.test.models;

/**
 * Where a question sits in a test; two are equal when their question ids are.
 */
public final class QuestionIndex {
    public int questionId;
    public int sectionIndex;

    public QuestionIndex(int questionId, int sectionIndex) {
        this.questionId = questionId;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QuestionIndex && ((QuestionIndex) o).questionId == questionId;
    }

    @Override
    public int hashCode() {
        return questionId;
    }
}
