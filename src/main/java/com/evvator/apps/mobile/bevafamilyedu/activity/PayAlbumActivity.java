/*
 * Shows the signed-in user's purchased albums in a grid. The server list is fetched as soon as the
 * screen is set up, and a successful reply replaces the local purchased-album database with the
 * server list. An error code in the reply, or a failed request, falls back to whatever the
 * database already holds. refreshView then shows either the grid or the empty hint. Tapping an
 * album hands it to VideoClickManger and logs an analytics event; taps less than a second after
 * the last accepted tap are ignored.
 */
package com.evvator.apps.mobile.bevafamilyedu.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beva.commonlib.request.FProtocol;
import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.adapter.PayAlbumAdapter;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseActivity;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.PayedAlbumInfoBean;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.log.Logger;
import com.evvator.apps.mobile.bevafamilyedu.payedalbum.db.PayedAlbumDbManager;
import com.evvator.apps.mobile.bevafamilyedu.ui.VideoClickManger;
import com.evvator.apps.mobile.bevafamilyedu.utils.SignUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SystemUtils;
import com.evvator.apps.mobile.umenglib.AnalyticsManager;

import java.util.HashMap;
import java.util.List;

/**
 * 已购课程
 */
public class PayAlbumActivity extends BaseActivity {
	private final String TAG = "PayAlbumActivity";

	/**
	 * Tags the purchased-list request so success can tell its reply apart from any other request
	 * code.
	 */
	private static final int REQUEST_PAYEDALBUM_DATA = 0x0001;
	private TextView mPurchasedCount; //已购课程的数量
	private TextView mPurchasedEmpty;//已购课程空时的提示语
	private ImageView mBackBtn; //返回按钮
	private GridView mPayAlbumGV; //已购课程展示
	private List<AlbumBean> mPayedList; //已购课程列表
	private PayedAlbumDbManager payedAlbumDbManager; //数据库操作类
	private PayAlbumAdapter adapter; //数据适配器
	/**
	 * Starts at 0, so the first tap is always accepted, because the current time is far more than
	 * 1000 ms past zero.
	 */
	private long mLastClickTime = 0;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.actvity_payalbum);
		// Pairs with removeFromActivityQueue in onDestroy, so this screen leaves the application's
		// queue when it is destroyed.
		BaseApplication.addToActivityQueue(this);

		// Views, adapter and database manager must exist before setListeners runs, because
		// setListeners starts the request whose callbacks use all three.
		findViewById();
		setListeners();
	}

	private void findViewById() {
		Logger.i(TAG, "findViewById");
		mPurchasedCount = (TextView) findViewById(R.id.tv_purchased_album_count_view);
		mPurchasedEmpty = (TextView) findViewById(R.id.tv_no_purchased_album_view);
		mBackBtn = (ImageView) findViewById(R.id.iv_back_payalbum_btn);
		mPayAlbumGV = (GridView) findViewById(R.id.gv_pay_album_view);
		adapter = new PayAlbumAdapter(this);
		mPayAlbumGV.setAdapter(adapter);
		payedAlbumDbManager = PayedAlbumDbManager.getInstants(this);
	}

	/**
	 * 设置监听器
	 * */
	private void setListeners() {
		Logger.i(TAG, "setListeners");
		mPayAlbumGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				long now = System.currentTimeMillis();
				// Example: a tap at t is accepted, a tap at t+600 ms is dropped, and a tap at
				// t+1000 ms is accepted and becomes the new reference time.
				if (now - mLastClickTime >= 1000) { //避免快速点击
					mLastClickTime = now;
					// The position indexes mPayedList, the same list the adapter was given in
					// refreshView; the grid is only visible when that list is non-empty.
					AlbumBean bean = mPayedList.get(position);
					VideoClickManger.getInstance().videoClick(0,bean, PayAlbumActivity.this);
					HashMap<String, String> map = new HashMap<>();
					map.put("beva_huawei_pad_app_album_click_v1", bean.getName());
					AnalyticsManager.onEvent(PayAlbumActivity.this,"beva_huawei_pad_app_purchased_item_click_event_v1",map);
				}
			}
		});
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getDataFromServer();
	}

	/**
	 * 从网络端拉取已购课程列表
	 * */
	public void getDataFromServer(){
		showProgressDialog();
		HashMap<String, String> parameters = new HashMap<>();
		// Without a logged-in user the request is still sent, with no open id in uid.
		String openID =  "";
		if(Constant.mUserInstance != null) {
			openID = Constant.mUserInstance.getOpenId();
		}
		parameters.put("uid", openID);
		parameters.put("nonce", SystemUtils.getSystemTimeSeconds());
		parameters.put("devcode", Constant.DEVCODE);
		parameters.put("platform", String.valueOf(3));
		// The sign is computed over the four parameters already in the map, so it must be added
		// last or later parameters would not be covered.
		parameters.put("sign", SignUtils.getSign(parameters));

		// The reply arrives in success or fail below, which both close the progress dialog opened
		// above.
		getNewTaskBuilder()
				.setMethod(FProtocol.HttpMethod.POST)
				.setDataAccessMode(FProtocol.NetDataProtocol.DataMode.DATA_FROM_NET_NO_CACHE)
				.setPath("https://iface.example/hwpad/v1/album/sync")
				.setPostParameters(parameters)
				.setRequestCode(REQUEST_PAYEDALBUM_DATA)
				.build().execute();
	}
	
	@Override
	public void success(int requestCode, String data) {
		super.success(requestCode, data);
		closeProgressDialog();
		switch (requestCode) {
		case REQUEST_PAYEDALBUM_DATA:
			PayedAlbumInfoBean info = (PayedAlbumInfoBean) parseData(data, PayedAlbumInfoBean.class);
			// Only a parsed reply with error code 0 is trusted; anything else is treated like a
			// failed request.
			if (info != null && info.getErrorCode() == 0) {
				mPayedList = info.getData().getAlbums();
				payedAlbumDbManager.deleteAllPayedAlbum();//如果网络获取成功，先清空数据库在重新插入
				/* 将网络数据存入数据库 */
				payedAlbumDbManager.insertAlbumList2Db(mPayedList);
			} else {
				// Falls back to the albums stored by the last successful sync or by a completed
				// payment.
				mPayedList = payedAlbumDbManager.getAllDataFromDb();
			}
			refreshView();
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(int requestCode, FProtocol.NetDataProtocol.ResponseStatus responseStatus, String data) {
		super.fail(requestCode, responseStatus, data);
		closeProgressDialog();
		mPayedList = payedAlbumDbManager.getAllDataFromDb();
		refreshView();
	}

	private void refreshView(){
		Logger.i(TAG, "refreshView");
		// Null and empty lists both get the empty view, with the count shown as 0.
		if(mPayedList != null && mPayedList.size() >0){
			// Example: three albums put "3" into the purchased_album_count string.
			mPurchasedCount.setText(getString(R.string.purchased_album_count,String.format("%d", mPayedList.size())));
			mPurchasedEmpty.setVisibility(View.GONE);
			mPayAlbumGV.setVisibility(View.VISIBLE);
			adapter.setDataList(mPayedList);
		}else{
			mPurchasedCount.setText(getString(R.string.purchased_album_count,String.format("%d", 0)));
			mPurchasedEmpty.setVisibility(View.VISIBLE);
			mPayAlbumGV.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.removeFromActivityQueue(this);
	}
}
