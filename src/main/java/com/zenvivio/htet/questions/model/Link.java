package com.zenvivio.htet.questions.model;

public final class Link {

    public String caption;
    public String url;
}
