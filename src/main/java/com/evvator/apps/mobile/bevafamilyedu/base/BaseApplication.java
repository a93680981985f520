/*
 * Application subclass that holds static handles to itself and its context, and sets up logging,
 * analytics, crash handling and the image loader. onCreate only stores those handles; the rest
 * runs when init() is called, and getRoundedDisplayOptions stays null until then. Activities are
 * tracked in a static set so that exitApp, which the crash handler also uses, can finish every
 * registered one before ending the process.
 */
package com.evvator.apps.mobile.bevafamilyedu.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.beva.commonlib.utils.CrashHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.log.LoggerConfig;
import com.evvator.apps.mobile.bevafamilyedu.ui.BevaRoundBitmapDisplayer;
import com.evvator.apps.mobile.umenglib.AnalyticsManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class BaseApplication extends Application {

	private static BaseApplication mInstance;
	private static Context mApplicationContext;
	/**
	 * Registry of live activities; as a HashSet it holds an activity registered twice only once.
	 */
	private static Set<Activity> mActivityQueue = new HashSet<Activity>();
	public static boolean showState = true;

	@Override
	public void onCreate() {
		super.onCreate();
		mApplicationContext = getApplicationContext();
		mInstance = this;
	}

	/**
	 * 初始化
	 */
	public void init() {
		setLogConfig();
		checkNetwork();
		setCrashHandler();
		initImageLoader();
	}

	/**
	 * 设置log配置
	 */
	private void setLogConfig() {
		LoggerConfig.setConfig(LoggerConfig.RELEASE);
	}

	private void checkNetwork() {
		// Analytics starts here only when mobile-data use was already allowed; otherwise the flag
		// stays false and BaseActivity or BaseFragment turn it on after their network check.
		if (!Constant.IS_ALLOW_MOBILE_NET) {
			AnalyticsManager.IS_ALLOW_ANALY = false;
		} else {
			AnalyticsManager.IS_ALLOW_ANALY = true;
			AnalyticsManager.init(this);

		}
	}

	private void setCrashHandler() {
		// Any exception reaching this handler prints its stack trace and then shuts the app down
		// via exitApp.
		CrashHandler.ExceptionHandler handler = new CrashHandler.ExceptionHandler() {
			@Override
			public boolean handleException(Throwable ex) {
				ex.printStackTrace();
				exitApp();
				return true;
			}
		};

		CrashHandler.getInstance().initHandler(getApplicationContext(), handler);
	}

	public static Context getContext() {
		return mApplicationContext;
	}

	public static BaseApplication getInstance() {
		return mInstance;
	}

	private void initImageLoader() {

		// Images are cached on disk under this relative path in the app's own cache storage,
		// created if missing.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "beva/bevaedu/image_cache");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// RGB_565 uses 2 bytes per pixel instead of 4, so a 1280x720 bitmap takes 1,843,200 bytes
		// rather than 3,686,400; memory caching is off and disk caching on for both option sets.
		DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true)
				.considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
		mRoundedDisplayOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true)
				.cacheInMemory(false).displayer(new BevaRoundBitmapDisplayer(15)).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.privacy).build();

		// Decoded images kept in memory are capped at 1280x720, five worker threads run at
		// priority 3 (NORM_PRIORITY 5 minus 2), and LIFO order serves the newest request first;
		// the weak memory cache lets entries be reclaimed under memory pressure.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCacheExtraOptions(1280, 720)
				.diskCacheExtraOptions(1280, 720, null).threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new WeakMemoryCache())
				.diskCache(new UnlimitedDiskCache(cacheDir)).defaultDisplayImageOptions(defaultDisplayImageOptions).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);

	}

	private static DisplayImageOptions mRoundedDisplayOptions;

	public static DisplayImageOptions getRoundedDisplayOptions() {
		return mRoundedDisplayOptions;
	}

	public static void addToActivityQueue(Activity activity) {
		if (mActivityQueue != null) {
			if (!mActivityQueue.contains(activity)) {
				mActivityQueue.add(activity);
			}
		}
	}

	public static void removeFromActivityQueue(Activity activity) {
		if (mActivityQueue != null) {
			if (mActivityQueue.contains(activity)) {
				mActivityQueue.remove(activity);
			}
		}
	}

	public void exitApp() {
		// Each registered activity is finished, then System.exit(0) ends the process regardless.
		if (mActivityQueue != null && !mActivityQueue.isEmpty()) {
			for (Activity a : mActivityQueue) {
				if (a != null) {
					a.finish();
				}
			}
		}
		System.exit(0);
	}

}
