/*
 * A two-button update prompt built like BevaCommonDialog but on the update layout. Its body and
 * button texts come from an optional CommonDialogInfo passed at construction. onCreate sets the
 * content, then binds the views and fills in any non-empty texts, then wires each button to the
 * listener's cancel or confirm callback. Taps are ignored while no listener is set.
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

public class BevaUpdateDialog extends BaseDialog {

    private TextView mTvBody;
    private Button mBtnCancel;
    private Button mBtnConfirm;
    //数据实体类
    private CommonDialogInfo mInfo;
    private OnDialogBtnClickListener listener;

    public BevaUpdateDialog(Context context,CommonDialogInfo info) {
        super(context, R.style.dialog);
        mInfo = info;
    }

    public void setOnBtnClickListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, since findViewById finds nothing until the content is set.
        setContentView(R.layout.update_dialog_layout);
        initView();
        initListeners();
    }

    private void initView() {
        mTvBody = (TextView) findViewById(R.id.tv_update_content);
        // onCancelClick and leftBtnText go to btn_update_confirm, and onConfirmClick and
        // rightBtnText go to btn_update_cancel.
        mBtnCancel = (Button) findViewById(R.id.btn_update_confirm);
        mBtnConfirm = (Button) findViewById(R.id.btn_update_cancel);

        //填充数据
        if (mInfo != null) {
            // Each text is applied only if it is non-empty, so an info with an empty rightBtnText
            // keeps the layout's default label on that button. A null mInfo leaves all three views
            // as laid out.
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
