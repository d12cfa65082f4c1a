/*
 * Plain holder of an entrance entry: an int id plus string names, state, status, year, url and
 * category.
 */
package com.zenvivio.htet.entrances.details;

public final class EntranceItem {
    public int id;
    public String shortName, fullName, state, status, year, url, category;
}
