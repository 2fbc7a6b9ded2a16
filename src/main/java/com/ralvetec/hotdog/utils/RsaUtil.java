package com.ralvetec.hotdog.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class RsaUtil {
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * Checks a Base64 SHA1withRSA signature of content against a Base64 X.509 public key.
     */
    public static boolean verify(String content, String sign, String publicKey, String charset) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
        signature.initVerify(key);
        signature.update(content.getBytes(charset));
        return signature.verify(Base64.decode(sign, Base64.DEFAULT));
    }
}
