/*
 * Holds a test's list position, name, description, link and image link.
 */
package com.zenvivio.htet.test.models;

public final class TestInfo {
    public int position;
    public String url;
    public String name;
    public String imageUrl;
    public String description;
}
