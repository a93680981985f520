/*
 * Feeds the home category grid, one cell per HomeItemBean with its rounded image and name.
 * The list handed in is kept, so the caller's notifyDataSetChanged shows its changes. Taps are
 * handed on with the position to the listener, when one is set.
 */
package com.evvator.apps.mobile.bevafamilyedu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;
import com.evvator.apps.mobile.bevafamilyedu.bean.HomeItemBean;
import com.evvator.apps.mobile.bevafamilyedu.utils.TypeFaceManager;

import java.util.List;

public class HomeTabAdapter extends RecyclerView.Adapter<HomeTabAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, and may be null, in which case getItemCount reports 0.
     */
    private List<HomeItemBean> mList;
    /**
     * Null until setOnHomeTabItemClickListener is called; taps before then are ignored.
     */
    private OnHomeTabItemClickListener mOnItemClickListener;

    public HomeTabAdapter(Context context, List<HomeItemBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself, while parent still
        // supplies the root's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_tab_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Views are found once here, so onBindViewHolder, which runs on every scroll, only sets
        // content.
        viewHolder.pic = (ImageView) view.findViewById(R.id.iv_home_tab_item);
        viewHolder.name = (TextView) view.findViewById(R.id.tv_home_tab_item);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        HomeItemBean bean = mList.get(position);
        viewHolder.name.setText(bean.getName());
        TypeFaceManager.setTypeFace(viewHolder.name);
        ImageLoader.getInstance().displayImage(bean.getImage(), viewHolder.pic, BaseApplication.getRoundedDisplayOptions());
        // A new listener is set on every bind, replacing the one left by the cell's previous item.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time, so it stays right after items move; it is
                    // RecyclerView.NO_POSITION (-1) if the item was removed before layout was
                    // redone.
                    mOnItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Holds the two views found in onCreateViewHolder, set from outside the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnHomeTabItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnHomeTabItemClickListener(OnHomeTabItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
