/*
 * Shows one brief news DTO in a list row's three text views and reports a tap on the whole row to
 * a click listener. The adapter calls bindData for each position and setOnItemClickListener to
 * attach the listener, and the two calls can come in either order.
 */
package com.taltevo.android.vendor.modual.newsfeed.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevo.android.R;
import com.taltevo.android.utils.DateUtils;
import com.taltevo.android.vendor.modual.newsfeed.adapter.MyNewsFeedAdapter;
import com.taltevo.rest.news.BriefNewsDTO;

/**
 * One favourite news item: title, abstract, author and publish date. A tap hands the item to the
 * listener.
 */
public class MyNewsFeedViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTvTitle;
    private final TextView mTvAbstract;
    private final TextView mTvInfo;
    private BriefNewsDTO mBriefNewsDTO;
    private MyNewsFeedAdapter.OnItemClickListener mListener;

    public MyNewsFeedViewHolder(Context context, View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvAbstract = itemView.findViewById(R.id.tv_abstract);
        mTvInfo = itemView.findViewById(R.id.tv_info);
        // The click handler is set once. It reads mListener and mBriefNewsDTO only when tapped, so
        // a recycled row reports the item it shows now. A tap before any bindData passes null.
        itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(mBriefNewsDTO);
            }
        });
    }

    public void bindData(BriefNewsDTO briefNewsDTO, int position) {
        mBriefNewsDTO = briefNewsDTO;
        mTvTitle.setText(briefNewsDTO.getTitle());
        mTvAbstract.setText(briefNewsDTO.getContentAbstract());
        // A null author drops both the name and its two-space gap. Author "Li" gives "Li  "
        // followed by DateUtils' text for the publish time, and a null author gives that text
        // alone.
        String author = briefNewsDTO.getAuthor() == null ? "" : briefNewsDTO.getAuthor() + "  ";
        mTvInfo.setText(author + DateUtils.changeDate2String1(briefNewsDTO.getPublishTime()));
    }

    public void setOnItemClickListener(MyNewsFeedAdapter.OnItemClickListener listener) {
        mListener = listener;
    }
}
