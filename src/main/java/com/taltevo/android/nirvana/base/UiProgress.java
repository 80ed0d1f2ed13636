/*
 * Swaps a view for a status panel that shows a spinner while loading, or a message with an
 * optional retry button after an empty, failed or offline load. attach() must run first: it builds
 * the panel and puts it in root, and every other method here works on the views it creates. Each
 * state method records in mState which outcome is on screen, and a tap on the panel or its button
 * passes that outcome to the matching Callback method. loadingSuccess() is the only call that
 * hides the panel and shows the content again.
 */
package com.taltevo.android.nirvana.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taltevo.android.R;

/**
 * Shows a list's loading, empty, error and network states in place of its content. attach() puts
 * the status view into root (where content sits, when content is root's child) and each state
 * shows either the content or the status view: a spinner or a message with a retry control.
 */
public class UiProgress {

    /**
     * Retry hooks, one per failed state; onRetry() picks which one to call from mState.
     */
    public interface Callback {
        void todoAfterEmpty();

        void todoAfterError();

        void todoAfterNetworkBlocked();
    }

    /**
     * Non-zero codes for mState; 0 means loading or loaded, and in that state a tap does nothing.
     */
    private static final int STATE_EMPTY = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_NETWORK = 3;

    private final Context mContext;
    private final Callback mCallback;
    private View mContent;
    private LinearLayout mStatusView;
    private ProgressBar mProgressBar;
    private TextView mTvMessage;
    private Button mBtnRetry;
    private int mState;

    public UiProgress(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    public UiProgress attach(ViewGroup root, View content) {
        mContent = content;
        mStatusView = new LinearLayout(mContext);
        mStatusView.setOrientation(LinearLayout.VERTICAL);
        mStatusView.setGravity(Gravity.CENTER);
        mStatusView.setVisibility(View.GONE);
        mProgressBar = new ProgressBar(mContext);
        mTvMessage = new TextView(mContext);
        mTvMessage.setGravity(Gravity.CENTER);
        mBtnRetry = new Button(mContext);
        mStatusView.addView(mProgressBar);
        mStatusView.addView(mTvMessage);
        mStatusView.addView(mBtnRetry);
        // One listener serves both the panel and the button, so a tap anywhere on the panel
        // retries, not only a tap on the button.
        View.OnClickListener retry = v -> onRetry();
        mStatusView.setOnClickListener(retry);
        mBtnRetry.setOnClickListener(retry);
        // When content is a direct child of root, the panel goes in at content's index with the
        // same layout params, so it takes content's slot and content moves one place later;
        // otherwise the panel fills root.
        if (content.getParent() == root) {
            root.addView(mStatusView, root.indexOfChild(content), content.getLayoutParams());
        } else {
            root.addView(mStatusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public void setThemeColor(int colorRes) {
        mBtnRetry.setTextColor(ContextCompat.getColor(mContext, colorRes));
    }

    public void loading() {
        // State 0 makes a tap on the spinner panel do nothing.
        mState = 0;
        show(true, null, null);
    }

    public void loadingSuccess() {
        mState = 0;
        mStatusView.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
    }

    public void loadingSuccessButEmpty() {
        loadingSuccessButEmpty(mContext.getString(R.string.load_data_empty));
    }

    public void loadingSuccessButEmpty(String text) {
        mState = STATE_EMPTY;
        show(false, text, null);
    }

    public void error(String text) {
        error(text, mContext.getString(R.string.retry));
    }

    public void error(String text, String retryText) {
        mState = STATE_ERROR;
        show(false, text, retryText);
    }

    public void networkNo() {
        mState = STATE_NETWORK;
        show(false, mContext.getString(R.string.load_no_network), mContext.getString(R.string.retry));
    }

    public void networkblocked() {
        mState = STATE_NETWORK;
        show(false, mContext.getString(R.string.load_overtime_network), mContext.getString(R.string.retry));
    }

    /**
     * A null message or retry text hides that view, and setText(null) clears it, so a state never
     * keeps text from the one shown before it; content stays hidden while the panel shows.
     */
    private void show(boolean loading, String message, String retryText) {
        mContent.setVisibility(View.GONE);
        mStatusView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mTvMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
        mTvMessage.setText(message);
        mBtnRetry.setVisibility(retryText == null ? View.GONE : View.VISIBLE);
        mBtnRetry.setText(retryText);
    }

    private void onRetry() {
        switch (mState) {
            case STATE_EMPTY:
                mCallback.todoAfterEmpty();
                break;
            case STATE_ERROR:
                mCallback.todoAfterError();
                break;
            case STATE_NETWORK:
                mCallback.todoAfterNetworkBlocked();
                break;
            default:
                break;
        }
    }
}
