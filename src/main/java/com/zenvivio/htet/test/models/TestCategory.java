/*
 * Holds one test category row; the fragments fill only type, count and category.
 */
package com.zenvivio.htet.test.models;

public final class TestCategory {
    public String id;
    public String type;
    public String count;
    public String category;
    public String cost;
    public int status;
}
