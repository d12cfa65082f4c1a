/*
 * Plain data holder pairing a text label with an integer id.
 */
package com.zenvivio.htet.entrances.details;

public final class EntranceSummary {
    public String label;
    public int id;
}
