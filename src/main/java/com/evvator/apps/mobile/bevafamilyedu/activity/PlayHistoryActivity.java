/*
 * Shows a grid of watched videos and opens the player when one is tapped. onCreate inflates the
 * layout, connects the grid to a PlayHistoryAdapter, attaches the click handler and then calls
 * getData. A tap hands the whole beans list plus the tapped grid position to PlayVideoActivity, so
 * beans and the adapter's rows must stay in the same order.
 */
package com.evvator.apps.mobile.bevafamilyedu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.adapter.PlayHistoryAdapter;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseActivity;
import com.evvator.apps.mobile.bevafamilyedu.bean.VideoBean;
import com.evvator.apps.mobile.bevafamilyedu.db.DBManager;
import com.evvator.apps.mobile.bevafamilyedu.utils.TypeFaceManager;

import java.io.Serializable;
import java.util.List;

public class PlayHistoryActivity extends BaseActivity {

    private TextView mTitleTV;
    private GridView mHistoryGV;
    private ProgressBar mProgress;

    private PlayHistoryAdapter adapter;
    /**
     * List sent to the player on a tap; the grid position is passed through unchanged as an index
     * into this list.
     */
    private List<VideoBean> beans;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history);
        // Views and the adapter must exist before setListeners attaches its handler to mHistoryGV.
        findViewById();
        setListeners();
        getData();
    }

    private void findViewById() {
        mTitleTV = (TextView) findViewById(R.id.tv_play_history_title);
        mHistoryGV = (GridView) findViewById(R.id.gv_play_history_view);
        mProgress = (ProgressBar) findViewById(R.id.play_history_progress);

        TypeFaceManager.setTypeFace(mTitleTV);

        adapter = new PlayHistoryAdapter(this);
        mHistoryGV.setAdapter(adapter);

    }

    private void setListeners() {
        mHistoryGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PlayHistoryActivity.this, PlayVideoActivity.class);
                // The cast throws ClassCastException unless the list's concrete class is
                // Serializable, as ArrayList is.
                intent.putExtra("playlist", (Serializable) beans);
                // Tapping grid position 2 starts playback at beans.get(2), sent under the key
                // playpoint.
                intent.putExtra("playpoint", position);
                PlayHistoryActivity.this.startActivity(intent);
            }
        });
    }

    private void getData() {
        beans = DBManager.getInstance().getHistoryVideoList();
        adapter.setDataList(beans);
        mProgress.setVisibility(View.GONE);
    }
}
