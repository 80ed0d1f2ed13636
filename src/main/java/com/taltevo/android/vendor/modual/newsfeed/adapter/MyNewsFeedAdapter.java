/*
 * Adapts a list of news items for a RecyclerView and appends one footer row that shows the paging
 * state. getItemCount and getItemViewType together put the footer at the last position.
 * onBindViewHolder draws the footer from the status field, and updateStatus redraws only that row.
 * setList and addList replace or extend the list, which the adapter holds by reference.
 */
package com.taltevo.android.vendor.modual.newsfeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevo.android.R;
import com.taltevo.android.oa.base.holder.LoadingHolder;
import com.taltevo.android.vendor.modual.newsfeed.adapter.holder.MyNewsFeedViewHolder;
import com.taltevo.rest.news.BriefNewsDTO;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class MyNewsFeedAdapter extends RecyclerView.Adapter {

    private static final int ITEM_TYPE_CONTENT = 0;
    private static final int ITEM_TYPE_LOADING = 1;
    /**
     * Footer state set by updateStatus: 1 loading, 2 failed, 3 no more, and any other value (0 by
     * default) completed.
     */
    private int status;


    private OnItemClickListener listener;
    private LoadingHolder.OnItemClickListener errorClickListener;
    private List<BriefNewsDTO> mList;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type other than content, which here means the footer, gets a LoadingHolder.
        if(viewType==ITEM_TYPE_CONTENT) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_news_feed, parent, false);
            viewHolder = new MyNewsFeedViewHolder(context, view);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_holder, parent, false);
            viewHolder = new LoadingHolder(view);
        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyNewsFeedViewHolder){
            MyNewsFeedViewHolder viewHolder = (MyNewsFeedViewHolder) holder;
            // Content rows are bound only for positions below the list size, because the last
            // position is always the footer.
            viewHolder.bindData(mList.get(position), position);
            viewHolder.setOnItemClickListener(listener);


        }else if(holder instanceof LoadingHolder){
            switch (status) {
                //加载中
                case 1:
                    ((LoadingHolder) holder).loading();
                    break;
                //加载失败
                case 2:
                    ((LoadingHolder) holder).error();
                    break;
                //没有更多了
                case 3:
                    ((LoadingHolder) holder).loadEnd();
                    break;
                default:
                    ((LoadingHolder) holder).completed();
            }
            ((LoadingHolder) holder).setOnItemClickListener(errorClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows at all, not even the footer; 5 items give 6 rows.
        return CollectionUtils.isEmpty(mList)? 0 :(mList.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items the count is 6, so position 5 is the footer and positions 0 to 4 are
        // content.
        return (position == getItemCount() - 1) ?ITEM_TYPE_LOADING:ITEM_TYPE_CONTENT;
    }

    public void setList(List<BriefNewsDTO> list){
        mList = list;
        notifyDataSetChanged();
    }
    public void addList(List<BriefNewsDTO> list) {
        if(mList == null) {
            // The first list passed in is kept as it is, so later addList calls append into that
            // same list object.
            setList(list);
        }else {
            if(CollectionUtils.isNotEmpty(list)) {
                // A null or empty page changes nothing and triggers no redraw.
                mList.addAll(list);
                notifyDataSetChanged();
            }
        }
    }

    public List<BriefNewsDTO> getList() {
        return mList;
    }

    public void updateStatus(int status){
        this.status = status;
        // Redraws only the footer row, which sits at getItemCount() - 1.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getStatus(){
        return status;
    }



    public void setOnErrorClickListener(LoadingHolder.OnItemClickListener errorClickListener){
        this.errorClickListener = errorClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(BriefNewsDTO briefNewsDTO);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
