/*
 * Feeds the purchased-album grid, one cell per AlbumBean with its name and rounded cover. It
 * shares the Classify item layout, as the play-history grid does.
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
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.utils.TypeFaceManager;

import java.util.ArrayList;
import java.util.List;

public class PayAlbumAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: setDataList copies into it, so later changes to the caller's list
     * don't show until setDataList runs again.
     */
    private List<AlbumBean> mAlbums = new ArrayList<AlbumBean>();

    private Context mContext;

    public PayAlbumAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole contents and redraws; albums must not be null, since addAll throws on
     * null, while an empty list leaves an empty grid.
     */
    public void setDataList(List<AlbumBean> albums) {
        mAlbums.clear();
        mAlbums.addAll(albums);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAlbums.size();
    }

    @Override
    public Object getItem(int position) {
        return mAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setDataList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no cell to reuse, so one is inflated and its views are
        // cached in the tag; otherwise the cached tag is read back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the root's layout_ attributes in the layout file are ignored and
            // the grid gives the cell default params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_classify_item_layout, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.type_child_item_name);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.type_child_item_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both name and image are set on every bind, because a reused cell still shows the
        // previous album.
        AlbumBean albumBean = mAlbums.get(position);
        viewHolder.name.setText(albumBean.getName());
        TypeFaceManager.setTypeFace(viewHolder.name);
        ImageLoader.getInstance().displayImage(albumBean.getImage(), viewHolder.pic, BaseApplication.getRoundedDisplayOptions());
        return convertView;
    }

    /**
     * Kept in the cell's tag, so findViewById runs once per inflated cell.
     */
    private class ViewHolder {
        TextView name;
        ImageView pic;
    }
}
