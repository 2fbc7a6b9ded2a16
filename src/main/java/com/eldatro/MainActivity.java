package com.eldatro;

import com.facebook.react.ReactActivity;
import com.ralvetec.hotdog.bundle.ReactBundleManager;

/**
 * The launcher activity: hosts the React Native screens of the JS bundle.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "eldatro";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A pending update of reload type "1" is loaded once the app is in the background.
        ReactBundleManager.get().onActivityStop();
    }
}
