/*
 * A two-button rejection dialog. The constructor keeps the context, and onCreate inflates the
 * reject layout with it and sets it as the content. It then binds the cancel and done buttons and
 * sends their taps to the registered listener. Taps are ignored until a listener is set, and the
 * listener is read on each click, so it can be set after show.
 */
package com.evvator.apps.mobile.bevafamilyedu.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evvator.apps.mobile.bevafamilyedu.R;

/**
 * 说明:该class为自定义弹框
 */
public class RejectDialog extends BaseDialog {
    /**
     * Kept because the layout is inflated later in onCreate, not in the constructor.
     */
    private Context context;

    /**
     * 按钮布局...
     */
    private Button mCancel;
    private Button mConfirm;

    private OnDialogBtnClickListener listener;

    public RejectDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the layout_width and layout_height on the layout's root
        // are not taken from a container here.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reject, null);
        setContentView(view);
        initView();
        initListeners();
    }

    private void initView() {
        // Both lookups depend on the content set just above and would return null before it.
        mCancel = (Button) findViewById(R.id.dialog_reject_cancel);
        mConfirm = (Button) findViewById(R.id.dialog_reject_done);
    }

    private void initListeners() {

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onCancelClick();
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onConfirmClick();
            }
        });
    }

    /**
     * Can be called before or after show; each click handler looks up the current value.
     */
    public void setOnBtnClickListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }

    //接口回调
    public interface OnDialogBtnClickListener {
        void onCancelClick();

        void onConfirmClick();
    }
}
