/*
 * Holds a question's title text and its list of Option objects.
 */
package com.zenvivio.htet.test.models;

import java.util.List;

public final class Question {
    public String title;
    public List<Option> options;
}
