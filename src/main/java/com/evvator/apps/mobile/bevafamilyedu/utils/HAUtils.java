/*
 * Collects app, device and network details for analytics: channel, app name and version, MCC and
 * MNC, IMEI and EMUI build properties. System properties are read through reflection on
 * android.os.SystemProperties, either directly or through the staticFun helpers. The String
 * overload of staticFun resolves the class and passes it to the Class overload, which checks the
 * argument arrays and invokes the static method. Every failure is swallowed, and callers receive
 * an empty string, a zero placeholder or null.
 */
package com.evvator.apps.mobile.bevafamilyedu.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;

import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HAUtils {

    public static final String EMPTY = "";
    private static final String BUILD_PROP = "ro.build.bevachannel";
    private static final String EMUI_VERSION = "ro.build.version.emui";
    private static final String TEST = "ro.build.type";
    private static final String TAG = "HianalyUtil";

    /**
     * A self-reported channel of "android_huawei" is returned as is; any other channel is
     * overridden when a system property names a readable file whose first line is non-empty.
     */
    public static String getChannel() {
        String channel = SystemUtils.getSelfChannel(BaseApplication.getContext());
        if (!"android_huawei".equals(channel)) {
            String path = "";
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getDeclaredMethod("get", String.class);
                // SystemProperties.get is static, so the receiver passed to invoke is ignored.
                path = (String) method.invoke(clazz, BUILD_PROP);
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(path)) {
                String str = "";
                RandomAccessFile raf = null;
                try {
                    // The property value is used as a file path, and only its first line is read
                    // as the channel.
                    raf = new RandomAccessFile(path, "r");
                    str = raf.readLine();
                } catch (Exception e) {
                } finally {
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (Exception localException) {
                        }
                    }
                }
                if (!TextUtils.isEmpty(str)) {
                    channel = str;
                }
            }
        }
        return channel;
    }

    public static String getAppName(Context context) {
        String appName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
            // Returns an empty string when the package lookup fails.
            appName = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersion(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    public static String getMcc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "000";
        }
        String operator = tm.getNetworkOperator();
        // The operator string starts with the three-digit MCC, so "46000" gives "460"; a string of
        // three characters or fewer gives "000".
        return operator.length() > 3 ? operator.substring(0, 3) : "000";
    }

    public static String getMnc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "00";
        }
        String operator = tm.getNetworkOperator();
        // Takes what follows the MCC, so "46000" gives "00"; a string of three characters or fewer
        // gives "00".
        return operator.length() > 3 ? operator.substring(3) : "00";
    }

    public static String getIMEIFromSys(Context context) {
        String deviceId = null;
        if ((checkPermission(context, Manifest.permission.READ_PHONE_STATE))) {
            TelephonyManager telMg = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telMg.getDeviceId();
        }
        // A missing permission or a blank ID yields fifteen zeros, so the result is never null or
        // empty.
        if (deviceId == null || deviceId.trim().length() == 0) {
            deviceId = "000000000000000";
        }
        return deviceId;
    }

    public static boolean checkPermission(Context context, String strPermission) {
        PackageManager manager = context.getPackageManager();
        int result = manager.checkPermission(strPermission, context.getPackageName());
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static String getChannelID(String key) {
        String hwNoticeApi = "";
        String EMUIVersion = getEmuiVersion();
        // The key is read only on EMUI systems, meaning a non-empty EMUI version; otherwise, or if
        // reflection fails, the result is an empty string.
        if (TextUtils.isEmpty(EMUIVersion)) {
            hwNoticeApi = "";
            Log.d(TAG, "it is not EMUI system.");
        } else {
            Log.d(TAG, "EMUI version:" + EMUIVersion);
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getDeclaredMethod("get", String.class);
                hwNoticeApi = (String) method.invoke(clazz, key);
                Log.d(TAG, "key is:" + key + "channel is: " + hwNoticeApi);
                return hwNoticeApi;
            } catch (Exception e) {
                Log.e(TAG, "read the content of build.prop exception.", e);
            }

        }
        return hwNoticeApi;
    }

    public static String getEmuiVersion() {
        String version = "";
        try {
            // Uses the two-argument get with an empty default, so a missing property gives an
            // empty string.
            Object v = staticFun("android.os.SystemProperties", "get", new Class[]{String.class, String.class}, new Object[]{EMUI_VERSION, ""});
            if (v != null) {
                version = (String) v;
            }
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
        return version;
    }

    public static Object staticFun(String className, String funName, Class[] paramsType,
                                   Object[] params) {
        Object ret = null;
        Class cls;
        try {
            cls = Class.forName(className);
            // Any exception or error, including validation failures thrown by the Class overload,
            // is logged and turns into a null return.
            ret = staticFun(cls, funName, paramsType, params);
        } catch (ClassNotFoundException e) {
            Log.v(TAG, e.getMessage(), e);
        } catch (Exception e) {
            Log.v(TAG, e.getMessage(), e);
        } catch (Throwable t) {
            Log.v(TAG, t.getMessage(), t);
        }
        return ret;
    }

    public static Object staticFun(Class cls, String funName, Class[] paramsType,
                                   Object[] params) throws Exception {
        Object ret = null;
        Method thisFun;
        if (cls == null) {
            throw new Exception("class is null in staticFun");
        }

        // paramsType and params must both be null or both non-null with equal lengths, because
        // getMethod and invoke pair them by position.
        if (paramsType == null) {
            if (params != null) {
                throw new Exception("paramsType is null, but params is not null");
            }
        } else {
            if (params == null) {
                throw new Exception("paramsType or params should be same");
            } else if (paramsType.length != params.length) {
                throw new Exception(
                        new StringBuilder().append("paramsType len:")
                                .append(paramsType.length)
                                .append(" should equal ")
                                .append("params.len:")
                                .append(params.length)
                                .toString());
            }
        }

        try {
            // getMethod finds only public methods, and the null receiver in invoke requires the
            // method to be static.
            thisFun = cls.getMethod(funName, paramsType);
            try {
                ret = thisFun.invoke(null, params);
            } catch (IllegalAccessException e) {
                Log.v(TAG, e.getMessage(), e);
            } catch (IllegalArgumentException e) {
                Log.v(TAG, e.getMessage(), e);
            } catch (InvocationTargetException e) {
                Log.v(TAG, e.getMessage(), e);
            }

        } catch (NoSuchMethodException e) {
            Log.v(TAG, e.getMessage(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return ret;
    }

}
