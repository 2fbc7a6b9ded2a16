// Stand-in for the liveness SDK's result (a camera device): the images taken during the check.
package com.welvarex.liveness.util;

import java.io.Serializable;

public class LFReturnResult implements Serializable {
    private final ImageResult[] mImageResults;

    public LFReturnResult(ImageResult... imageResults) {
        mImageResults = imageResults;
    }

    public ImageResult[] getImageResults() {
        return mImageResults;
    }

    public static class ImageResult implements Serializable {
        public final byte[] image;

        public ImageResult(byte[] image) {
            this.image = image;
        }
    }
}
