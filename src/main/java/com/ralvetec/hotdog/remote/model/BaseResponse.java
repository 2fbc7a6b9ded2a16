package com.ralvetec.hotdog.remote.model;

/**
 * An answer of the update server: its HTTP status, its body and the signature of the body.
 */
public class BaseResponse {
    public int code;
    public Object data;
    public String sign;
}
