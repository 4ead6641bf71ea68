/*
 * Stages of an ad that the statistics report, from load to click.
 */
package com.fenvabex.fm.ads.enums;

public enum EventEnum {
    LOAD,
    LOAD_SUCCESS,
    EXPOSURE,
    CLICK,
}
