package com.zenvivio.htet.questions.model;

public final class QuestionMeta {

    public String title;
    public int id;

    public int flags;
    public int position;
    public String label;
}
