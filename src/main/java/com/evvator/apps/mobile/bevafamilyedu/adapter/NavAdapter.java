/*
 * Feeds the category list on the Classify screen, one album name per row. A pressed-style
 * background marks the selected row. setNavList replaces the data and setSelected moves the
 * highlight, and both trigger a full refresh. getView reads curPosition to choose each row's
 * background.
 */
package com.evvator.apps.mobile.bevafamilyedu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.utils.TypeFaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Classify界面列表 Adapter
 */
public class NavAdapter extends BaseAdapter {

    private Context mContext;
    private List<AlbumBean> mNavBeans = new ArrayList<AlbumBean>();
    /**
     * Index of the highlighted row. It starts at 0, so the first album is marked until setSelected
     * is called. A value outside the list highlights nothing.
     */
    private int curPosition = 0;

    public NavAdapter(Context context) {
        mContext = context;
    }

    /**
     * list must be non-null, because addAll throws on null. curPosition is kept, so the old
     * selected index carries over to the new data.
     */
    public void setNavList(List<AlbumBean> list) {
        mNavBeans.clear();
        mNavBeans.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelected(int position){
        curPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNavBeans != null && mNavBeans.size() > 0 ? mNavBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mNavBeans != null && mNavBeans.size() > 0 ? mNavBeans.get(position) : null;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.classification_nav_item_layout, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.type_name_rear_end);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AlbumBean navBean = mNavBeans.get(position);
        viewHolder.name.setText(navBean.getName());
        TypeFaceManager.setTypeFace(viewHolder.name);
        if (position == curPosition) {
            viewHolder.name.setBackgroundResource(R.mipmap.ic_list_item_press);
        } else {
            // Clearing with 0 is needed because a recycled row may still carry the highlight from
            // another position.
            viewHolder.name.setBackgroundResource(0);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
    }
}
