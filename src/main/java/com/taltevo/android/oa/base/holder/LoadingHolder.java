/*
 * Drives a paged list's footer row: each state method sets the spinner and a status text, and only
 * the error state lets a tap on the row reach the listener.
 */
package com.taltevo.android.oa.base.holder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevo.android.R;

/**
 * The footer row of a paged list (layout loading_holder): loading, error (a tap reaches the
 * listener), end of the list, or completed (ready for the next page).
 */
public class LoadingHolder extends RecyclerView.ViewHolder {

    public interface OnItemClickListener {
        void onItemClick();
    }

    private final ProgressBar mProgress;
    private final TextView mTvLoading;
    private boolean mError;
    private OnItemClickListener mListener;

    public LoadingHolder(View itemView) {
        super(itemView);
        mProgress = itemView.findViewById(R.id.progress);
        mTvLoading = itemView.findViewById(R.id.tv_loading);
        // Without a listener, even the error row ignores taps.
        itemView.setOnClickListener(v -> {
            if (mError && mListener != null) {
                mListener.onItemClick();
            }
        });
    }

    public void loading() {
        show(true, R.string.load_loading);
    }

    public void error() {
        show(false, R.string.load_more_error);
        // Set after show(), which clears the flag; in the other order the error row would not
        // respond to taps.
        mError = true;
    }

    public void loadEnd() {
        show(false, R.string.load_no_more);
    }

    public void completed() {
        show(false, R.string.load_completed);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Clears the error flag first, so moving to any other state turns row taps off again.
     */
    private void show(boolean progress, int textRes) {
        mError = false;
        mProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        mTvLoading.setText(textRes);
    }
}
