// Stand-in for SenseTime's IDCardRecognizer (a camera device): the sides it scans.
package com.sensetime.idcard;

public class IDCardRecognizer {
    public enum Mode {
        FRONT, BACK
    }
}
