package com.taltevo.android.oa.base.ui;

import android.view.View;

import com.android.volley.Request;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;

/**
 * A fragment that fetches its data lazily, the first time it is shown after its view was made.
 */
public class OABaseFragment extends BaseFragment {

    private boolean mFetched;

    @Override
    public void onResume() {
        super.onResume();
        if (!mFetched) {
            mFetched = true;
            lazyFetchData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view fetches again.
        mFetched = false;
    }

    protected void lazyFetchData() {
    }

    public View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    public void executeRequest(Request<?> request) {
        RestRequestManager.addRequest(request, this);
    }

    /**
     * A string that can be read even when the fragment is no longer attached.
     */
    public String getStaticString(int resId) {
        return TaltevoApp.getContext().getString(resId);
    }
}
