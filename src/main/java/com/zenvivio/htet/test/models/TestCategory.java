package com.zenvivio.htet.test.models;

public final class TestCategory {
    public String name;
    public String type;
    public String count;
    public String category;
    public String description;
    public int order;
}
