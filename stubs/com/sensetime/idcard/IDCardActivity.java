// Stand-in for SenseTime's ID-card scan screen (a camera device): its result comes back as the
// "com.sensetime.card.scanResult" IDCard and the rectified image bytes.
package com.sensetime.idcard;

import android.app.Activity;

public class IDCardActivity extends Activity {
}
