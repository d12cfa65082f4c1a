package com.zenvivio.htet.model;

public enum DateStatus {
    UPCOMING, COMPLETED, INVALID, ACTIVE, INACTIVE
}
