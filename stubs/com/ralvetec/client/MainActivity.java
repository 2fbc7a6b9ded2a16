// Stand-in for the Moxie SDK's sign-in screen (an account sign-in service): its result comes
// back to the caller as the "result" JSON extra.
package com.ralvetec.client;

import android.app.Activity;

public class MainActivity extends Activity {
}
