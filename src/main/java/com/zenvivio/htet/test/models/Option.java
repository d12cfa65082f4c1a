/*
 * Holds one option's number and question id; status starts as the string "2".
 */
package com.zenvivio.htet.test.models;

public final class Option {
    public String status = "2";
    public int questionId;
    public int number;
}
