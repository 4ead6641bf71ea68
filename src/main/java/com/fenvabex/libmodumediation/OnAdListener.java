package com.fenvabex.libmodumediation;

/**
 * Ad events that the wrappers hand on to the game.
 */
public interface OnAdListener {
    void onShow();

    void onClick();

    void onClose();

    void onRewarded();
}
