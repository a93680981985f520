/*
 * A two-button dialog on BaseDialog whose body and button labels come from an optional
 * CommonDialogInfo given at construction. onCreate sets the payment layout, then initView binds
 * the views and copies in any non-empty texts, then initListeners sends each button tap to the
 * listener registered through setOnBtnClickListener. The listener is read at click time, so it can
 * be set or replaced after the dialog is shown. Taps do nothing while no listener is set.
 */
package com.evvator.apps.mobile.bevafamilyedu.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.bean.CommonDialogInfo;

/**
 * 自定义通用对话框 (双按钮)
 * 文字内容由 CommonDialogInfo 提供, 按钮点击通过接口回调
 */
public class BevaCommonDialog extends BaseDialog {

    private TextView mTvBody;
    private Button mBtnCancel;
    private Button mBtnConfirm;
    //数据实体类
    private CommonDialogInfo mInfo;
    private OnDialogBtnClickListener listener;


    public BevaCommonDialog(Context context,CommonDialogInfo info) {
        super(context, R.style.dialog);
        mInfo = info;
    }

    public void setOnBtnClickListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after this call, so initView must follow it. initListeners must
        // come after initView, because it uses the buttons that initView finds.
        setContentView(R.layout.payment_dialog_layout);
        initView();
        initListeners();
    }

    private void initView() {
        mTvBody = (TextView) findViewById(R.id.tv_purchase_title);
        // mBtnCancel is the view with id btn_purchase_view and mBtnConfirm the one with
        // btn_cancel_view. The left label and onCancelClick go to the first, and the right label
        // and onConfirmClick go to the second.
        mBtnCancel = (Button) findViewById(R.id.btn_purchase_view);
        mBtnConfirm = (Button) findViewById(R.id.btn_cancel_view);

        //填充数据
        if (mInfo != null) {
            // Null or empty strings are skipped, so the layout's own text stays. For example, an
            // info with only bodyText set keeps both default button labels.
            if (!TextUtils.isEmpty(mInfo.bodyText))
                mTvBody.setText(mInfo.bodyText);
            if (!TextUtils.isEmpty(mInfo.leftBtnText))
                mBtnCancel.setText(mInfo.leftBtnText);
            if (!TextUtils.isEmpty(mInfo.rightBtnText))
                mBtnConfirm.setText(mInfo.rightBtnText);
        }
    }

    private void initListeners() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read on each tap rather than captured when the click handler is
                // attached.
                if (listener != null)
                    listener.onCancelClick();
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onConfirmClick();
            }
        });
    }

    //接口回调
    public interface OnDialogBtnClickListener {
        void onCancelClick();
        void onConfirmClick();
    }
}
