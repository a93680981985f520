/*
 * A Toast that shows a custom inflated layout. The constructor inflates the layout once and keeps
 * its text view, and both setText overloads write into that view.
 */
package com.evvator.apps.mobile.bevafamilyedu.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvator.apps.mobile.bevafamilyedu.R;

public class BevaBottomToast extends Toast {

    private Context context;
    private TextView tv;

    public BevaBottomToast(Context context) {
        super(context);
        this.context = context;
        setContentView();
    }

    private void setContentView() {

        View view = LayoutInflater.from(context).inflate(R.layout.beva_bottom_toast_layout, null);
        tv = (TextView) view.findViewById(R.id.toast_content);
        super.setView(view);
    }

    /**
     * Overridden because the base setText expects the view built by Toast.makeText. Sending the
     * text to tv lets callers use the usual Toast API with this custom view.
     */
    @Override
    public void setText(CharSequence s) {
        tv.setText(s);
    }

    @Override
    public void setText(int resId) {
        tv.setText(resId);
    }
}
