/*
 * Plain data holder for one entrance entry, with four public string fields.
 */
package com.zenvivio.htet.entrances.details;

public final class EntranceDetail {
    public String code;

    public String description;

    public String url;

    public String name;
}
