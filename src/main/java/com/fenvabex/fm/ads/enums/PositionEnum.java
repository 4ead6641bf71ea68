package com.fenvabex.fm.ads.enums;

/**
 * Where an ad shows; str is the show type the statistics carry.
 */
public enum PositionEnum {
    INTER("inter"),
    BANNER("banner"),
    FLOAT("float"),
    VIDEO("video"),
    SPLASH("splash"),
    ;

    public final String str;

    PositionEnum(String str) {
        this.str = str;
    }
}
