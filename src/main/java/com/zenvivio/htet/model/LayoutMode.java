/*
 * Two layout modes plus int constants for vertical and horizontal.
 */
package com.zenvivio.htet.model;

public enum LayoutMode {
    FIRST,
    SECOND;
    public static final int VERTICAL = 0, HORIZONTAL = 1;
}
