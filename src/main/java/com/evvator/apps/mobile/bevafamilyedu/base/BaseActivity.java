/*
 * Base activity that keeps the screen in immersive full-screen mode, reports resume and pause to
 * AnalyticsManager, and owns one reusable progress dialog. Before loading content, subclasses call
 * checkNetwork. It either runs onLogin then onLoad directly, or first shows a mobile-data consent
 * dialog. The answer is stored in the static Constant.IS_ALLOW_MOBILE_NET and
 * AnalyticsManager.IS_ALLOW_ANALY flags, so the choice holds for the whole process and every
 * screen. Declining ends in onError, and all three hooks are empty here for subclasses to
 * override.
 */
package com.evvator.apps.mobile.bevafamilyedu.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evvator.apps.mobile.bevafamilyedu.bean.CommonDialogInfo;
import com.evvator.apps.mobile.bevafamilyedu.commonlib.BaseTheadActivity;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.log.Logger;
import com.evvator.apps.mobile.bevafamilyedu.ui.BevaCommonDialog;
import com.evvator.apps.mobile.bevafamilyedu.ui.CustomProgressDlg;
import com.evvator.apps.mobile.bevafamilyedu.utils.NetworkUtils;
import com.evvator.apps.mobile.umenglib.AnalyticsManager;

public class BaseActivity extends BaseTheadActivity {

	protected String TAG = getClass().getSimpleName();

	protected CustomProgressDlg mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hideNavigationAlways();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsManager.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsManager.onPause(this);
	}

	public void closeProgressDialog() {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}

	public void showProgressDialog() {
		// A finishing activity gets no dialog; the single instance is created lazily and reused
		// across calls.
		if (!isFinishing()) {
			if (mProgressDialog == null) {
				mProgressDialog = new CustomProgressDlg(this);
			}
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed and dropped here so the dialog window does not outlive the activity.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		super.onDestroy();
	}

	public void checkNetwork(Activity mActivity) {
		// Only mobile data without earlier consent asks the user; any other network, or consent
		// already given, goes straight to analytics setup and loading.
		if (NetworkUtils.is3G(mActivity) && !Constant.IS_ALLOW_MOBILE_NET) {
			showNetDialog(mActivity);
		}  else {
			// The flag doubles as an init-once guard: analytics is initialised only while it is
			// false.
			if (!AnalyticsManager.IS_ALLOW_ANALY) {
				AnalyticsManager.IS_ALLOW_ANALY = true;
				AnalyticsManager.init(BaseApplication.getInstance());
			}
			execute();
		}
	}

	public void showNetDialog(Activity mActivity) {
		CommonDialogInfo cdinfo = new CommonDialogInfo();
		cdinfo.bodyText = "您正在使用移动网络，使用APP将产生流量费用";

		cdinfo.leftBtnText = "取消";
		cdinfo.rightBtnText = "继续使用";
		final BevaCommonDialog dialog = new BevaCommonDialog(mActivity, cdinfo);
		dialog.setOnBtnClickListener(new BevaCommonDialog.OnDialogBtnClickListener() {

			@Override
			public void onConfirmClick() {
				Constant.IS_ALLOW_MOBILE_NET = true;
				if (dialog != null)
					dialog.dismiss();
				if (!AnalyticsManager.IS_ALLOW_ANALY) {
					AnalyticsManager.IS_ALLOW_ANALY = true;
					AnalyticsManager.init(BaseApplication.getInstance());
				}
				execute();
			}

			@Override
			public void onCancelClick() {
				Constant.IS_ALLOW_MOBILE_NET = false;
				AnalyticsManager.IS_ALLOW_ANALY = false;
				if (dialog != null)
					dialog.dismiss();
				onError();
			}
		});

		// A back press or outside touch cancels the dialog instead of clicking a button, and is
		// treated like the cancel button, so every way of leaving except confirm reaches onError.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Logger.i(TAG, "onCancel");
				Constant.IS_ALLOW_MOBILE_NET = false;
				AnalyticsManager.IS_ALLOW_ANALY = false;
				onError();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Logger.i(TAG, "onDismiss");
			}
		});

		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	private void execute() {
		onLogin();
		onLoad();
	}

	protected void onLogin() {

	}

	protected void onLoad() {

	}

	protected void onError() {

	}

	protected void hideNavigationAlways() {
		Window window = getWindow();
		View decorview = window.getDecorView();
		// Sticky immersive flags need API 19; older versions keep their system bars.
		if (decorview != null && Build.VERSION.SDK_INT >= 19) {
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorview.setSystemUiVisibility(uiOptions);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The system can clear these flags when the bars are revealed, so they are reapplied each
		// time the window regains focus.
		if (hasFocus) {
			hideNavigationAlways();
		}
	}

}
