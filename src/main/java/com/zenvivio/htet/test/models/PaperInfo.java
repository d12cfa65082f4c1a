package com.zenvivio.htet.test.models;

public final class PaperInfo {
    public float maxScore;
    public int id;
    public String title;
    public String description;
    public int totalQuestions;
    public float passScore;
    public int duration;
}
