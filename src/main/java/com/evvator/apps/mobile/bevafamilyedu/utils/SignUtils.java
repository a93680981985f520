/*
 * Builds a request signature: the MD5 of the non-empty parameters in sorted key order, joined as
 * key=value with "&", followed by a fixed suffix.
 */
package com.evvator.apps.mobile.bevafamilyedu.utils;

import com.evvator.apps.mobile.bevafamilyedu.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignUtils {

    public static String getSign(Map<String,String> paramsMap) {
        String sign;
        try {
            Set<String> keySet = paramsMap.keySet();
            List<String> list = new ArrayList<String>(keySet);
            // Keys are sorted in natural String order so that the same map always yields the same
            // signature.
            Collections.sort(list);
            StringBuffer sb = new StringBuffer();
            for (String key : list){
                String value = paramsMap.get(key);
                if(value != null && !"".equals(value)) {
                    sb.append("&"+key + "=" + value);
                }
            }
            Logger.i("MiConfig","sb ====" + sb.toString());
            sb.append("YOUR_SIGN_SALT");
            // Drops the leading "&" of the first pair, so {b=2, a=1, c=""} becomes "a=1&b=2" plus
            // the suffix.
            String param = sb.substring(1,sb.length());
            sign = MD5Utils.getStringMD5(param);
            Logger.i("MiConfig", sign);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a null map, gives an empty signature.
            sign = "";
        }
        return sign;
    }
}
