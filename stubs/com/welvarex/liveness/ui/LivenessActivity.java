// Stand-in for the liveness SDK's screen (a camera device): it writes its result file
// "livenessResult" under EXTRA_RESULT_PATH and returns the face images as an LFReturnResult.
package com.welvarex.liveness.ui;

import android.app.Activity;

import java.io.File;

public class LivenessActivity extends Activity {
    public static final String EXTRA_RESULT_PATH =
            System.getProperty("java.io.tmpdir") + File.separator + "welvarex_liveness";
}
