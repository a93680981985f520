package com.evvator.apps.mobile.bevafamilyedu.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Checks a pay result's signature: SHA256WithRSA with a Base64 public key, the scheme that
 * PaymentActivity.rsaSign signs with.
 */
public class CipherUtil {

    /**
     * The content that was signed: the non-null values as "key=value", sorted by key, joined
     * with "&", without the sign itself.
     */
    public static String getSignData(Map<String, Object> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            Object value = params.get(key);
            if ("sign".equals(key) || value == null) {
                continue;
            }
            sb.append(sb.length() == 0 ? "" : "&").append(key).append('=').append(value);
        }
        return sb.toString();
    }

    /**
     * False for a missing or bad signature or key.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(key);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
