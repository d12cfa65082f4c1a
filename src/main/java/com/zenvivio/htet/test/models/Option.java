package com.zenvivio.htet.test.models;

public final class Option {
    public String value = "2";
    public int position;
    public int id;
}
