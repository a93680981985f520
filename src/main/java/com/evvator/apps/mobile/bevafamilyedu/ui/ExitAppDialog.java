/*
 * A fixed two-button dialog with no configurable text. onCreate sets the exit layout, finds the
 * cancel and confirm buttons, and wires each to the matching callback of the listener given to
 * setOnBtnClickListener. Taps do nothing while no listener is set.
 */
package com.evvator.apps.mobile.bevafamilyedu.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evvator.apps.mobile.bevafamilyedu.R;

public class ExitAppDialog extends BaseDialog{

    private Button mBtnCancel;
    private Button mBtnConfirm;
    private OnDialogBtnClickListener listener;

    public ExitAppDialog(Context context) {
        super(context, R.style.dialog);
    }

    public void setOnBtnClickListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initView, because findViewById returns null until then.
        // initListeners would then fail on the null buttons.
        setContentView(R.layout.exit_dialog_layout);
        initView();
        initListeners();
    }

    private void initView() {
        mBtnCancel = (Button)findViewById(R.id.btn_exit_cancel);
        mBtnConfirm = (Button)findViewById(R.id.btn_exit_confirm);
    }

    /**
     * The listener field is read on each click, not captured here, so setOnBtnClickListener also
     * takes effect after the dialog is shown.
     */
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
