/*
 * Shows one panel fragment in a bottom sheet. Builder collects the panel's fragment builder, a
 * listener and two dialog options, and show() hands the builder itself to a new dialog rather than
 * putting it in arguments. onCreateView() makes a bare frame container, onViewCreated() builds the
 * panel fragment into it and tells the listener, and onStart() applies the outside-touch and drag
 * options to the sheet.
 */
package com.taltevo.android.sdk.widget.panel.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.panel.base.BasePanelFragment;
import com.taltevo.android.sdk.widget.panel.base.OnShowPanelFragmentListener;

/**
 * A bottom sheet that shows one panel fragment.
 */
public class PanelHalfDialog extends BottomSheetDialogFragment {

    /**
     * Set only by Builder.show(); a dialog the system recreates from saved state has it null.
     */
    private Builder mBuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(requireContext());
        frame.setId(R.id.sdk_panel_container);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On restore the child fragment manager brings back the panel fragment itself, and
        // mBuilder is null, so only a first creation builds one.
        if (savedInstanceState == null) {
            BasePanelFragment fragment = mBuilder.mPanelFragmentBuilder.build();
            // commitNow() attaches the fragment before the listener receives it.
            getChildFragmentManager().beginTransaction().replace(R.id.sdk_panel_container, fragment).commitNow();
            if (mBuilder.mListener != null) {
                mBuilder.mListener.onShowPanelFragment(fragment);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A recreated dialog skips this and keeps the sheet's default touch and drag behaviour.
        if (mBuilder != null) {
            BottomSheetDialog dialog = (BottomSheetDialog) requireDialog();
            dialog.setCanceledOnTouchOutside(mBuilder.mOutsideTouchable);
            dialog.getBehavior().setDraggable(mBuilder.mDraggable);
        }
    }

    public static class Builder {
        private final FragmentActivity mActivity;
        private boolean mDraggable = true;
        private boolean mOutsideTouchable = true;
        private BasePanelFragment.Builder mPanelFragmentBuilder;
        private OnShowPanelFragmentListener mListener;

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        public Builder setDraggable(boolean draggable) {
            mDraggable = draggable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            mOutsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setPanelFragmentBuilder(BasePanelFragment.Builder builder) {
            mPanelFragmentBuilder = builder;
            return this;
        }

        public Builder setOnShowPanelFragmentListener(OnShowPanelFragmentListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * setPanelFragmentBuilder() must have been called first, because onViewCreated() builds
         * from it with no null check.
         */
        public void show() {
            PanelHalfDialog dialog = new PanelHalfDialog();
            dialog.mBuilder = this;
            dialog.show(mActivity.getSupportFragmentManager(), "PanelHalfDialog");
        }
    }
}
