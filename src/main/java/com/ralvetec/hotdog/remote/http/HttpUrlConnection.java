package com.ralvetec.hotdog.remote.http;

import com.ralvetec.hotdog.remote.model.BaseResponse;
import com.ralvetec.hotdog.remote.model.DownloadResponse;
import com.ralvetec.hotdog.utils.ErrorHandle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Requests to the update server. A failed request gives null.
 */
public class HttpUrlConnection {
    private static final String TAG = "HttpUrlConnection";
    private static final int TIMEOUT = 30000;
    private static HttpUrlConnection INSTANCE;

    public interface ProgressListener {
        /**
         * @param percent the part downloaded so far, 0..1
         */
        void onProgress(float percent);
    }

    public static synchronized HttpUrlConnection getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HttpUrlConnection();
        }
        return INSTANCE;
    }

    /**
     * The body as text in data, the answer's "sign" header in sign.
     */
    public BaseResponse get(String url, Map<String, String> headers) {
        try {
            HttpURLConnection connection = open(url, headers);
            BaseResponse response = new BaseResponse();
            response.sign = connection.getHeaderField("sign");
            response.data = new String(read(connection, null), "UTF-8");
            connection.disconnect();
            return response;
        } catch (Exception e) {
            ErrorHandle.handle(TAG, e);
            return null;
        }
    }

    public BaseResponse download(String url, Map<String, String> headers, ProgressListener listener) {
        try {
            HttpURLConnection connection = open(url, headers);
            DownloadResponse response = new DownloadResponse();
            response.data = read(connection, listener);
            connection.disconnect();
            return response;
        } catch (Exception e) {
            ErrorHandle.handle(TAG, e);
            return null;
        }
    }

    private HttpURLConnection open(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection;
    }

    private byte[] read(HttpURLConnection connection, ProgressListener listener) throws Exception {
        long total = connection.getContentLengthLong();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream in = connection.getInputStream()) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                if (listener != null && total > 0) {
                    listener.onProgress((float) out.size() / total);
                }
            }
        }
        return out.toByteArray();
    }
}
