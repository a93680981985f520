/*
 * Keeps one device code for the whole process, stored in the static uuid and shared by every
 * instance. The constructor fills it once: first from SharedPreferences, then from an INSTALLATION
 * file under the app's "beva/" cache directory, and failing both from the MD5 of a random UUID. A
 * code found in preferences is rewritten to the file; a code taken from the file or newly made is
 * saved to preferences, so later runs take the first path. The other methods read package info and
 * the Wi-Fi MAC address on their own.
 */
package com.evvator.apps.mobile.bevafamilyedu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 获取设备唯一码
 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "devcode.xml";
	private static final String PREFS_DEVICE_ID = "devcode";
	private static String uuid;

	private static final String INSTALLATION = "INSTALLATION";

	public DeviceUuidFactory(Context context) {
		// 优先读取sp里面的devcode，如果读取不到那么会读取特定文件目录/beva中的INSTALLATION，如果两种方式都失败那么我们自己生成一个新的devcode，并把它保存至SP中。
		if (TextUtils.isEmpty(uuid)) {
			// Double-checked locking on the class keeps two threads from building and storing
			// different codes at the same time.
			synchronized (DeviceUuidFactory.class) {
				if (TextUtils.isEmpty(uuid)) {
					final SharedPreferences prefs = context
							.getSharedPreferences(PREFS_FILE, 0);
					final String id = prefs.getString(PREFS_DEVICE_ID, null);
					File installation = new File(StorageUtils.getOwnCacheDirectory(context,"beva/"), INSTALLATION);
					if (id != null && !"".equals(id)) { // 说明能够在SP中读取到设备码
						uuid = id;

						// The old file is deleted and rewritten so that it always holds the code
						// from preferences.
						if (installation.exists()) {
							installation.delete();
						}

						try {
							writeInstallationFile(installation,uuid);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						try {
							if (!installation.exists()) { // 如果不存在 devcode 配置文件
								// 生成一个新的设备码
								uuid = MD5Utils.getStringMD5(UUID.randomUUID().toString());
							} else {
								uuid = readInstallationFile(installation);
							}

							if (TextUtils.isEmpty(uuid)) {
								uuid = MD5Utils.getStringMD5(UUID.randomUUID().toString());
							}

						} catch (Exception e) {
							e.printStackTrace();
							uuid = MD5Utils.getStringMD5(UUID.randomUUID().toString());
						}
						// Runs even if reading failed, with a fresh random id in that case.
						prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
					}
				}
			}
		}
	}

	private static String readInstallationFile(File installation)
			throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		try {
			// The whole file is read and decoded with the platform default charset, so the code is
			// the file's full contents, including any trailing newline.
			byte[] bytes = new byte[(int) f.length()];
			f.readFully(bytes);
			return new String(bytes);
		} finally {
			f.close();
		}
	}

	public void write(Context context,String val){
		// 写入到 sdcard 中
		File installation = new File(StorageUtils.getOwnCacheDirectory(context,"beva/beva/"), INSTALLATION);
		if (installation.exists()) {
			installation.delete();
		}

		try {
			writeInstallationFile(installation,val);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void writeInstallationFile(File installation, String uuid)
			throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		try {
			out.write(uuid.getBytes());
		} finally {
			out.close();
		}
	}

	/**
	 * Returns the static code, which is shared by every instance after the first constructor call.
	 */
	public String getDeviceCode() {
		return uuid;
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			// 获取当前应用的包信息
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getPackageName(Context context) {
		String packageName = null;
		try {
			packageName = context.getPackageName();
		} catch (Exception e) {
			packageName = null;
		}
		return packageName;
	}

	public String getLocalMacAddress(Context mContext) {
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Runs a shell cat on the wlan0 sysfs address and returns its first line trimmed, or null when
	 * there is no output or an IOException occurs.
	 */
	public static String getMac() {
		String mac = null;

		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			String line = input.readLine();
			input.close();
			pp.destroy();
			if (line != null) {
				mac = line.trim();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mac;
	}
}
