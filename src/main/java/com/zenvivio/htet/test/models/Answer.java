/*
 * Pairs a question id with the chosen answer number, printed by toString in braces.
 */
package com.zenvivio.htet.test.models;

public final class Answer {
    public int questionId;
    public int answer;

    @Override
    public String toString() {
        return "{" +
                "questionId=" + questionId +
                ", answer=" + answer +
                '}';
    }
}
