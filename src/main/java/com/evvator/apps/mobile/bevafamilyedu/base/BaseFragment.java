/*
 * Fragment counterpart of BaseActivity: it reports page start and end by class name to
 * AnalyticsManager, owns one reusable progress dialog, and runs the same mobile-data consent check
 * through the shared static flags. Unlike the activity, a passed check leads straight to onLoad
 * with no login step, and declining leads to onError.
 */
package com.evvator.apps.mobile.bevafamilyedu.base;

import android.app.Activity;
import android.content.DialogInterface;

import com.evvator.apps.mobile.bevafamilyedu.bean.CommonDialogInfo;
import com.evvator.apps.mobile.bevafamilyedu.commonlib.BaseThreadFragment;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.log.Logger;
import com.evvator.apps.mobile.bevafamilyedu.ui.BevaCommonDialog;
import com.evvator.apps.mobile.bevafamilyedu.ui.CustomProgressDlg;
import com.evvator.apps.mobile.bevafamilyedu.utils.NetworkUtils;
import com.evvator.apps.mobile.umenglib.AnalyticsManager;

public class BaseFragment extends BaseThreadFragment {

	protected String TAG = getClass().getSimpleName();

	protected CustomProgressDlg mProgressDialog;

	public void closeProgressDialog() {

		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}

	public void showProgressDialog() {
		// Needs the fragment to be attached, since getActivity() supplies both the finishing check
		// and the dialog's context.
		if (!getActivity().isFinishing()) {
			if (mProgressDialog == null) {
				mProgressDialog = new CustomProgressDlg(getActivity());
			}
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking uses the concrete subclass name, so each fragment type is reported as its
		// own page.
		AnalyticsManager.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsManager.onPageEnd(this.getClass().getName());
	}

	@Override
	public void onDestroy() {
		// Dismissed and dropped so the dialog does not outlive the fragment.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		super.onDestroy();
	}

	public void checkNetwork(Activity mActivity) {
		// Same rule as BaseActivity: only mobile data without prior consent shows the dialog;
		// otherwise analytics is started once if still off and onLoad runs.
		if (NetworkUtils.is3G(mActivity) && !Constant.IS_ALLOW_MOBILE_NET) {
			showNetDialog(mActivity);
		} else {
			if (!AnalyticsManager.IS_ALLOW_ANALY) {
				AnalyticsManager.IS_ALLOW_ANALY = true;
				AnalyticsManager.init(BaseApplication.getInstance());
			}
			onLoad();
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
				// Confirming here only sets the analytics flag, without calling
				// AnalyticsManager.init.
				Constant.IS_ALLOW_MOBILE_NET = true;
				AnalyticsManager.IS_ALLOW_ANALY = true;
				if (dialog != null)
					dialog.dismiss();
				onLoad();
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

		// A back press or outside touch counts as declining, just like the cancel button.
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

	protected void onLoad() {

	}

	protected void onError() {

	}

}
