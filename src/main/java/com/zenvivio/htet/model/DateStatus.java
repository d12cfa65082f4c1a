package com.zenvivio.htet.model;

public enum DateStatus {
    UPCOMING, COMPLETED, INVALID, ACTIVE;
    // TimelineAdapter marks rows by the timeline sample's names, where a date not reached yet is INACTIVE
    public static final DateStatus INACTIVE = UPCOMING;
}
