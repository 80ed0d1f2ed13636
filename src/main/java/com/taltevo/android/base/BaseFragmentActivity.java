/*
 * Subclasses put their menu handling in onOptionsItemMildSelected, so the tap guard in
 * onOptionsItemSelected runs first. A single progress dialog is made on first use, reused by later
 * showProgress calls and dismissed in onDestroy.
 */
package com.taltevo.android.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.taltevo.android.R;

/**
 * Base of the app's screens: tips, a progress dialog, menu taps guarded against double taps, and
 * up navigation. Started with the extra "fragment" (a Fragment class name) and optionally "args"
 * (its arguments Bundle), it shows that fragment.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    private static final long MILD_INTERVAL = 500;

    /**
     * Starts at minus the interval so the first tap passes: at elapsedRealtime 0, 0 - (-500) =
     * 500, which is not below 500.
     */
    private long mLastMenuTime = -MILD_INTERVAL;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentName = getIntent().getStringExtra("fragment");
        if (fragmentName != null) {
            FrameLayout container = new FrameLayout(this);
            // A fixed id lets a restored fragment find its container again after recreation.
            container.setId(R.id.sdk_fragment_container);
            setContentView(container);
            // After recreation the fragment manager restores the fragment by itself, and adding it
            // again would stack a second copy.
            if (savedInstanceState == null) {
                Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                        .instantiate(getClassLoader(), fragmentName);
                // With no "args" extra this sets null arguments.
                fragment.setArguments(getIntent().getBundleExtra("args"));
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.sdk_fragment_container, fragment).commit();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Screens opened from another one show the up arrow.
        if (getSupportActionBar() != null && !isTaskRoot()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // A second tap within MILD_INTERVAL is swallowed.
        long now = SystemClock.elapsedRealtime();
        // Example: taps come at 1000 and 1300 ms. The gap of 300 is below 500, so the second tap
        // is consumed without reaching onOptionsItemMildSelected. A tap at 1600 ms passes, because
        // only accepted taps move mLastMenuTime.
        if (now - mLastMenuTime < MILD_INTERVAL) {
            return true;
        }
        mLastMenuTime = now;
        return onOptionsItemMildSelected(item);
    }

    /**
     * A menu tap that passed the double-tap guard.
     */
    public boolean onOptionsItemMildSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void showTopTip(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showWarningTopTip(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showWarningTopTip(int textRes) {
        showWarningTopTip(getString(textRes));
    }

    public void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // A back press cannot dismiss the dialog, so each showProgress needs a matching
            // hideProgress.
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void showProgress(String message) {
        showProgress();
        mProgressDialog.setMessage(message);
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void hideSoftInputFromWindow() {
        View focus = getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With nothing focused it uses the decor view's token, so the keyboard is hidden either
        // way.
        manager.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing before the window goes, which avoids a leaked
        // window.
        hideProgress();
        super.onDestroy();
    }
}
