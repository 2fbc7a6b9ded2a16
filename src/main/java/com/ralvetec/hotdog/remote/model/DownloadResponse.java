package com.ralvetec.hotdog.remote.model;

/**
 * A downloaded file: data holds its bytes.
 */
public class DownloadResponse extends BaseResponse {
    public byte[] data;
}
