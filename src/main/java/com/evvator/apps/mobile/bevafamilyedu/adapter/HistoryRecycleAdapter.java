/*
 * Backs a RecyclerView listing album names, with a divider under every row except the last.
 * setData copies a non-empty list and rebinds everything. Each bind sets the name and font and
 * hides the divider on the final row. If a listener has been registered, the bind also forwards
 * taps with the bound position.
 */
package com.evvator.apps.mobile.bevafamilyedu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvator.apps.mobile.bevafamilyedu.R;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.utils.TypeFaceManager;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecycleAdapter extends RecyclerView.Adapter<HistoryRecycleAdapter.ViewHolder>{

    private List<AlbumBean> mList = new ArrayList<>();
    private OnHistoryItemClickLitener mOnItemClickLitener;

    /**
     * A null or empty list is ignored, so the rows shown before stay on screen; a non-empty list
     * replaces them completely.
     */
    public void setData(List<AlbumBean> list){
        if(list != null && list.size()>0){
            mList.clear();
            for(AlbumBean albumBean : list){
                mList.add(albumBean);
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return mList != null? mList.size() : 0 ;
    }

    @Override
    public HistoryRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder's view fields are looked up once here so that every later bind can reuse them
        // without searching the row again.
        View view = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.history_item_layout,null);
        HistoryRecycleAdapter.ViewHolder viewHolder = new HistoryRecycleAdapter.ViewHolder(view);
        viewHolder.name = (TextView) view.findViewById(R.id.history_name);
        viewHolder.line = view.findViewById(R.id.line);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HistoryRecycleAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.name.setText(mList.get(position).getName());
        TypeFaceManager.setTypeFace(viewHolder.name);
        // A click handler is attached only when a listener was registered before this bind. Rows
        // bound earlier get it at the next rebind, such as the one triggered by setData.
        if(mOnItemClickLitener != null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time. setData calls notifyDataSetChanged, which
                    // rebinds the rows and refreshes the captured value.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView,position);
                }
            });
        }
        // With 4 rows only position 3 hides its divider. The VISIBLE branch restores the divider
        // when a holder that last showed the final row is rebound to an earlier one.
        if(position == mList.size()-1){
            viewHolder.line.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
    }

    public static class ViewHolder extends  RecyclerView.ViewHolder{
        TextView name;
        View line;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnHistoryItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    /**
     * Register before setData so the first bind already attaches click handlers.
     */
    public void setOnHistoryItemClickLitener(OnHistoryItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
