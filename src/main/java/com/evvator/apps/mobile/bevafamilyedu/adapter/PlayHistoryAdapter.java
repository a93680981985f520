/*
 * Feeds the play-history grid with one cell per VideoBean, showing its name and a rounded
 * thumbnail. It reuses the Classify item layout and recycles cells through a ViewHolder kept in
 * the view tag. setDataList copies in the given list and then refreshes the grid.
 */
package com.evvator.apps.mobile.bevafamilyedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;
import com.evvator.apps.mobile.bevafamilyedu.bean.VideoBean;
import com.evvator.apps.mobile.bevafamilyedu.utils.TypeFaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史界面Gridview适配器
 */
public class PlayHistoryAdapter extends BaseAdapter {

    /**
     * Never null. The adapter keeps its own copy, so later changes to the caller's list are not
     * seen until setDataList is called again.
     */
    private List<VideoBean> mVideos = new ArrayList<VideoBean>();

    private Context mContext;

    private ImageLoader imageLoader;

    public PlayHistoryAdapter(Context context) {
        mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * videos must be non-null, because addAll throws on null; an empty list clears the grid.
     */
    public void setDataList(List<VideoBean> videos) {
        mVideos.clear();
        mVideos.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVideos != null && mVideos.size() > 0 ? mVideos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list, when getCount is 0 and no cell is requested, so
        // getView can use the bean directly.
        return mVideos != null && mVideos.size() > 0 ? mVideos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Shares fragment_classify_item_layout with ClassifyGvAdapter, but only the name and
            // pic views are filled; the label view keeps whatever background the layout gives it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_classify_item_layout, null);
            viewHolder.freeLabelIV = (ImageView) convertView.findViewById(R.id.type_child_item_free);
            viewHolder.name = (TextView) convertView.findViewById(R.id.type_child_item_name);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.type_child_item_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VideoBean videoBean = (VideoBean) getItem(position);
        viewHolder.name.setText(videoBean.getName());
        TypeFaceManager.setTypeFace(viewHolder.name);
        // The thumbnail goes into pic, whereas the Classify grid loads its image into the separate
        // cover view of the same layout.
        imageLoader.displayImage(videoBean.getImage(),viewHolder.pic, BaseApplication.getRoundedDisplayOptions());
        return convertView;
    }

    private class ViewHolder {
        ImageView freeLabelIV;
        TextView name;
        ImageView pic;
    }

}
