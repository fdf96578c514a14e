package com.welvolin.continuity.core.domain;

public enum Mode {
    STANDALONE, INTEGRATED;
}
