// Stand-in for the game framework's interface to its activity (the host's part): what WJUtils
// needs from the game.
package wj.utils;

import android.app.Activity;
import android.view.ViewGroup;

public interface WJUtilsInterface {
    Activity getActivity();

    /**
     * The layout that ads and buttons are added to.
     */
    ViewGroup getAbsLayout();

    /**
     * What the game's native code answers.
     */
    boolean nativeIsV2();
}
