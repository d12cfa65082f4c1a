/*
 * Holds a paper's title, id, sections, duration and maximum score as float.
 */
package com.zenvivio.htet.test.models;

import java.util.List;

/**
 * Represents a full paper
 */
public final class Paper {
    public String title;
    public List<Section> sections;
    public float maxScore;
    public int duration;
    public int id;
}
