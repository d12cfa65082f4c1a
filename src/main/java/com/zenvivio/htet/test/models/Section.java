package com.zenvivio.htet.test.models;

import java.util.List;

/**
 * Represents a Section of Test paper
 */
public final class Section {
    public String title;
    public List<Question2> questions;
    public int id;
    /**
     * positive and negative are floats, so fractional marks per section fit.
     */
    public float positive;
    public float negative;
}
