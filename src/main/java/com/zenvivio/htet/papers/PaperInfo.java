/*
 * Holds the title and URL of one paper shown in the list.
 */
package com.zenvivio.htet.papers;

public final class PaperInfo {
    String title;
    String url;
}
