/*
 * Screen orientation choices. valueOf(int) maps -1, 1 and 2 to orientations and any other number,
 * such as 0, to PORTRAIT.
 */
package com.valmelor.gamesdk.keep;

public enum XKOrientation {

    // 竖屏
    PORTRAIT,

    // 横屏
    LANDSCAPE,

    // 与游戏保持一致
    BEHIND;

    /**
     * Overloads the String-based valueOf every enum has; this one never throws.
     */
    public static XKOrientation valueOf(int value) {
        switch (value) {
            case -1:
                return PORTRAIT;
            case 1:
                return LANDSCAPE;
            case 2:
                return BEHIND;
            default:
                return PORTRAIT;
        }
    }

}
