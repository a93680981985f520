/*
 * A notice dialog with a title, a body, a privacy link, a toggle text and cancel and done buttons.
 * onCreate inflates the state layout with the stored context, binds the six views and wires their
 * clicks. Cancel, done and the toggle text report to the listener set through
 * setOnBtnClickListener, while the privacy text opens the privacy screen itself. The dialog keeps
 * no toggle state: the caller tracks it and calls chooseNs to update the toggle's icon, which
 * works only after onCreate has run.
 */
package com.evvator.apps.mobile.bevafamilyedu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.activity.PrivacyActivity;

/**
 * 说明:该class为自定义弹框
 */
public class StateDialog extends BaseDialog {
    /**
     * Used to inflate the layout in onCreate, to build the privacy intent, and to load the
     * drawables in chooseNs.
     */
    private Context context;

    /**
     * 标题/按钮布局...
     */
    private TextView mTvTitle;
    private TextView mTvBody;
    private TextView mTvPrivacy;
    /**
     * Looked up as a TextView, not a Button, yet it gets click handling and a left compound
     * drawable that marks its state.
     */
    private TextView mBtnChoose;
    private Button mBtnCancel;
    private Button mBtnConfirm;

    private OnDialogBtnClickListener listener;

    public StateDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_state, null);
        setContentView(view);
        initView();
        initListeners();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_dialog_state_title);
        mTvBody = (TextView) findViewById(R.id.tv_dialog_state_body);
        mTvPrivacy = (TextView) findViewById(R.id.tv_dialog_state_privacy);
        mBtnChoose = (TextView) findViewById(R.id.tv_dialog_state_ns);
        mBtnCancel = (Button) findViewById(R.id.dialog_state_cancel);
        mBtnConfirm = (Button) findViewById(R.id.dialog_state_done);
    }

    private void initListeners() {

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onCancelClick();
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onConfirmClick();
            }
        });

        // The dialog does not flip the icon itself; the listener's onChooseClick must call
        // chooseNs to show the new state.
        mBtnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onChooseClick();
            }
        });

        // Handled here rather than through the listener, so callers get no callback for this tap.
        mTvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrivacyActivity.class);
                // NEW_TASK is set because context may not be an Activity, and starting an activity
                // from a non-Activity context without this flag throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 设置选中不在提醒时状态 true:选中状态   false:未选中状态
     * @param b
     */
    public void chooseNs(boolean b){
        // chooseNs(true) shows dialog_state_ns and chooseNs(false) shows dialog_state_s, both as
        // the left drawable, leaving the text as is. mBtnChoose is null until onCreate runs, so
        // calling this earlier throws.
        if (b == true){
            Drawable drawable = context.getResources().getDrawable(R.mipmap.dialog_state_ns);
            // setCompoundDrawables draws nothing unless bounds are set, so each drawable is given
            // its minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            mBtnChoose.setCompoundDrawables(drawable, null, null, null);

        }else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.dialog_state_s);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            mBtnChoose.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setOnBtnClickListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }

    //接口回调
    public interface OnDialogBtnClickListener {
        void onCancelClick();

        void onConfirmClick();

        void onChooseClick();
    }
}
