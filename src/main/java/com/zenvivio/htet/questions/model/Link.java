/*
 * Public fields pairing an author string with a solution string.
 */
package com.zenvivio.htet.questions.model;

public final class Link {

    public String author;
    public String solution;
}
