package com.fenvabex.jni;

/**
 * Ad locations that native code asks for, in the order of the numbers it passes.
 */
public enum ChartboostLevel {
    LEVEL_PICTURE,
    LEVEL_LOADING_IN_GAME,
    LEVEL_LOADING_OUT_GAME,
}
