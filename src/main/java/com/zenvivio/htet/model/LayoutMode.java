package com.zenvivio.htet.model;

public enum LayoutMode {
    FIRST,
    SECOND
}
