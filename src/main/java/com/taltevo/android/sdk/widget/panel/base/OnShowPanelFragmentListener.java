package com.taltevo.android.sdk.widget.panel.base;

public interface OnShowPanelFragmentListener {
    /**
     * Called once the panel's fragment is in place.
     */
    void onShowPanelFragment(BasePanelFragment fragment);
}
