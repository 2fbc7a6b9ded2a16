// Stand-in for React Native's JSBundleLoader: reads the bundle's text from a file or an asset.
package com.facebook.react.cxxbridge;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike React Native's loader, which passes the path to the native runtime, loadScript here reads
 * the bundle into a UTF-8 string.
 */
public class JSBundleLoader {
    private static final String ASSETS = "assets://";
    private final String mSourceUrl;

    private JSBundleLoader(String sourceUrl) {
        mSourceUrl = sourceUrl;
    }

    public static JSBundleLoader createFileLoader(String fileName) {
        return new JSBundleLoader(fileName);
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public String loadScript(Context context) throws IOException {
        try (InputStream in = mSourceUrl.startsWith(ASSETS)
                ? context.getAssets().open(mSourceUrl.substring(ASSETS.length()))
                : new FileInputStream(mSourceUrl)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
