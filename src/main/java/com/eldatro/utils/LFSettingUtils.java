/*
 * Integer codes for scan orientation: 0 portrait, 1 and 2 the two landscape directions.
 */
package com.eldatro.utils;

public class LFSettingUtils {

    // Normal config
    /** 竖屏 **/
    public static final int LF_SCAN_ORIENTATION_PORTRAIT = 0;
    /** 横屏 **/
    public static final int LF_SCAN_ORIENTATION_LANDSCAPE_LEFT = 1;
    /** 横屏 **/
    public static final int LF_SCAN_ORIENTATION_LANDSCAPE_RIGHT = 2;

}
