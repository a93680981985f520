/*
 * A two-button purchase prompt that uses the same payment layout as BevaCommonDialog but keeps the
 * layout's own texts. onCreate binds the two buttons and sends their taps to the listener's cancel
 * and confirm callbacks. Taps are ignored while no listener is set.
 */
package com.evvator.apps.mobile.bevafamilyedu.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evvator.apps.mobile.bevafamilyedu.R;

public class PurchaseAlbumDialog extends BaseDialog {

    private Button mBtnCancel;
    private Button mBtnConfirm;
    private OnDialogBtnClickListener listener;

    /**
     * Takes no content object, unlike BevaCommonDialog, so nothing on the layout can be changed
     * from outside.
     */
    public PurchaseAlbumDialog(Context context) {
        super(context, R.style.dialog);
    }

    public void setOnBtnClickListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before initView runs, or both button lookups return null.
        setContentView(R.layout.payment_dialog_layout);
        initView();
        initListeners();
    }

    private void initView() {
        // onCancelClick is tied to btn_purchase_view and onConfirmClick to btn_cancel_view, the
        // same pairing BevaCommonDialog uses for this layout.
        mBtnCancel = (Button) findViewById(R.id.btn_purchase_view);
        mBtnConfirm = (Button) findViewById(R.id.btn_cancel_view);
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
