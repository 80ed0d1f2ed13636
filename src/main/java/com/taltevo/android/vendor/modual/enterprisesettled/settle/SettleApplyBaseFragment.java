/*
 * Runs the shared submit flow of the entry application forms. commit() checks the form, sends the
 * subclass's command, toasts the server's string reply or the error text, and resets btn_submit
 * once the request reports DONE; a failed check resets the button straight away.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.settle;

import android.os.Bundle;
import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.oa.base.ui.OABaseFragment;
import com.taltevo.android.sdk.widget.SubmitTextView;
import com.taltevo.android.utils.manager.ToastManager;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.EnterpriseApplyEntryRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;

/**
 * Base of the entry application forms. The subclass sets up its views in initViews() once the view
 * exists and builds its command in packageCmd(); commit() sends it when checkValid() passes, shows
 * the answer as a toast and puts the submit button (btn_submit) back to its normal state.
 */
public abstract class SettleApplyBaseFragment extends OABaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the views that findViewById() looks up already exist.
        initViews();
    }

    protected abstract void initViews();

    public abstract boolean checkValid();

    protected abstract EnterpriseApplyEntryCommand packageCmd();

    protected void setTitle(int resId) {
        requireActivity().setTitle(resId);
    }

    protected void commit() {
        if (!checkValid()) {
            // Resetting here keeps a button switched to submitting from staying disabled when
            // nothing is sent.
            restoreSubmitButton();
            return;
        }
        EnterpriseApplyEntryRequest request = new EnterpriseApplyEntryRequest(getContext(), packageCmd());
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                // The cast holds because EnterpriseApplyEntryRequest sets its response class to
                // StringRestResponse.
                ToastManager.showToastShort(getContext(), ((StringRestResponse) response).getResponse());
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
                ToastManager.showToastShort(getContext(), errorDescription);
                return true;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
                if (state == RestRequestBase.RestState.QUIT) {
                    // QUIT toasts a timeout when the device is connected and a no-network message
                    // when it is not.
                    ToastManager.showToastShort(getContext(), TaltevoApp.getNetHelper().isConnected()
                            ? R.string.load_overtime_network : R.string.load_no_network);
                } else if (state == RestRequestBase.RestState.DONE) {
                    restoreSubmitButton();
                }
            }
        });
        // call() yields the request that executeRequest() hands to RestRequestManager together
        // with this fragment.
        executeRequest(request.call());
    }

    private void restoreSubmitButton() {
        // 1: normal state
        ((SubmitTextView) findViewById(R.id.btn_submit)).updateState(1);
    }
}
