/*
 * Feeds the Classify grid with VideoBean cells, each showing a name, a rounded cover image and a
 * price label. setDataList replaces the whole list and refreshes the grid. getView recycles cells
 * through a ViewHolder kept in the view tag, and it picks the label from the bean's fee type,
 * version, payment state and Constant.FLAG.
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
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.utils.TypeFaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Classify界面Gridview适配器
 */
public class ClassifyGvAdapter extends BaseAdapter {

    /**
     * Holds the adapter's own copy of the caller's list. It is never null, so the null checks in
     * getCount and getItem only ever meet the empty case.
     */
    private List<VideoBean> mVideos = new ArrayList<VideoBean>();

    private Context mContext;

    private ImageLoader imageLoader;

    public ClassifyGvAdapter(Context context) {
        mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * videos must be non-null, because addAll throws on null; passing an empty list clears the
     * grid.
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
        // Returns null only when the list is empty, and then getCount is 0, so the grid never
        // requests a cell.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_classify_item_layout, null);
            viewHolder.labelIV = (ImageView) convertView.findViewById(R.id.type_child_item_free);
            viewHolder.name = (TextView) convertView.findViewById(R.id.type_child_item_name);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.type_child_item_pic);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_child_item_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VideoBean videoBean = (VideoBean) getItem(position);
        // Fee type 3 always gets time_limit_btn. Fee type 2 also gets it when Constant.FLAG is
        // false and the version is below 200. For example, a type 2 bean at version 150 with FLAG
        // false shows time_limit_btn. The same bean at version 200 shows purchased_btn if isPayed
        // is true, otherwise buy.
        if(videoBean.getFee_type() == 3){
            viewHolder.labelIV.setBackgroundResource(R.mipmap.time_limit_btn);
        }else if(videoBean.getFee_type() == 2){
            if(!Constant.FLAG && videoBean.getVersion() < 200){
                viewHolder.labelIV.setBackgroundResource(R.mipmap.time_limit_btn);
            }else {
                if (videoBean.isPayed()) {
                    viewHolder.labelIV.setBackgroundResource(R.mipmap.purchased_btn);
                } else {
                    viewHolder.labelIV.setBackgroundResource(R.mipmap.buy);
                }
            }
        }else{
            // Every other fee type shows free. Because every branch sets a background, a recycled
            // cell never keeps the previous item's label.
            viewHolder.labelIV.setBackgroundResource(R.mipmap.free);
        }
        viewHolder.name.setText(videoBean.getName());
        TypeFaceManager.setTypeFace(viewHolder.name);
        // The image is drawn into the cover view with BaseApplication's rounded display options;
        // pic is looked up but not filled here.
        imageLoader.displayImage(videoBean.getImage(),viewHolder.cover, BaseApplication.getRoundedDisplayOptions());
        return convertView;
    }

    private class ViewHolder {
        ImageView labelIV;
        TextView name;
        ImageView pic;
        ImageView cover;
    }

}
