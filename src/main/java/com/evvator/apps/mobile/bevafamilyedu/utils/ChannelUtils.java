/*
 * Reads the app's channel name from manifest meta-data and tests it against comma-free or
 * comma-separated channel lists by case-insensitive substring match.
 */
package com.evvator.apps.mobile.bevafamilyedu.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;

public class ChannelUtils {

	/**
	 * 获取渠道名
	 */
	public static String getUmengChannel(){
		String umengChannel = "";
		try{
			try{
				ApplicationInfo appInfo = BaseApplication.getContext().getPackageManager()
						.getApplicationInfo(BaseApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);
				// Falls back to "BEVA" when the key is absent; any exception, such as missing
				// meta-data, also yields "BEVA".
				umengChannel = appInfo.metaData.getString("UMENG_CHANNEL","BEVA");
			}catch (Exception e){
				umengChannel = "BEVA";
				e.printStackTrace();
			}
		}catch (Throwable e){
		}
		return umengChannel;
	}

	public static boolean isContains(String channel) {
		if (channel == null){
			// A null list means no restriction, so every channel matches; for example,
			// "Beva,Huawei" contains "huawei".
			return true;
		}
		return channel.toLowerCase().contains(getUmengChannel().toLowerCase());
	}

	public static boolean isIgnoreContains(String ignore_channel) {
		if (ignore_channel == null){
			// A null ignore list excludes nothing, so the result is false.
			return false;
		}
		return ignore_channel.toLowerCase().contains(getUmengChannel().toLowerCase());
	}
}
