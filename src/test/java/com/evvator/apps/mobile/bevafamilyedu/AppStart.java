/*
 * Launches HomeActivity against a local BackendServer, confirms the statement dialog, grants
 * permissions and dismisses any further prompt, printing what each step shows. It ends with the
 * names of the home tiles laid out at 1920 by 1080, and asserts nothing.
 */
package com.evvator.apps.mobile.bevafamilyedu;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvator.apps.mobile.bevafamilyedu.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static com.evvator.apps.mobile.bevafamilyedu.AppTestSupport.*;

/**
 * The start: the backend replacement on loopback, then HomeActivity from the launcher intent,
 * with the statement dialog confirmed, the permissions granted and mobile data allowed as a user
 * would. Prints what each step shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        BackendServer server = backend();
        System.out.println("Backend replacement: " + server.url());
        HomeActivity home = launch().get();
        Dialog state = latestDialog();
        System.out.println("Statement dialog: " + text(state, R.id.tv_dialog_state_title));
        System.out.println("  buttons: [" + text(state, R.id.dialog_state_cancel) + "] [" + text(state, R.id.dialog_state_done) + "]");
        click(state, R.id.dialog_state_done);
        answerPermissions(true);
        Dialog prompt = latestDialog();
        // Only a dialog that is new and still showing counts as the prompt; its btn_cancel_view
        // closes it.
        if (prompt != state && prompt.isShowing()) {
            System.out.println("Prompt: " + text(prompt, R.id.tv_purchase_title) + "  [" + text(prompt, R.id.btn_purchase_view) + "] [" + text(prompt, R.id.btn_cancel_view) + "]");
            click(prompt, R.id.btn_cancel_view);
        }
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_home_tab);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getItemCount() > 0;
            }
        });
        // The RecyclerView creates item views only when laid out, so it is measured and laid out
        // at a fixed 1920 by 1080; getChildCount then counts only the tiles that fit.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1920, 1080);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Index 0 gets no separator, so three tiles print as "a, b, c".
            names.append(i == 0 ? "" : ", ").append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_home_tab_item)).getText());
        }
        System.out.println("Home grid: " + names);
    }
}
