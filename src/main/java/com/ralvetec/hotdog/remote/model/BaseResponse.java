package com.ralvetec.hotdog.remote.model;

/**
 * An answer of the update server: its body and the signature of the body.
 */
public class BaseResponse {
    public Object data;
    public String sign;
}
