package com.taltevo.android.sdk.widget.panel.base;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Content of a panel dialog; built from its Builder, closes the panel that holds it.
 */
public class BasePanelFragment extends Fragment {

    /**
     * Makes the panel fragment with its arguments.
     */
    public abstract static class Builder {
        private final Bundle mArgs;

        protected Builder(Bundle args) {
            mArgs = args;
        }

        protected abstract BasePanelFragment create();

        public BasePanelFragment build() {
            BasePanelFragment fragment = create();
            fragment.setArguments(mArgs);
            return fragment;
        }
    }

    protected void closePanel() {
        if (getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismiss();
        }
    }
}
