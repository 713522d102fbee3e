package com.obnobex.theholyprayers_malayalam.Base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Common base for the app's fragments; the analytics hooks are empty, so calls to them do nothing.
 */
abstract public class BaseFragment extends Fragment {
    public ProgressDialog mProgressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected synchronized void sendAnalyticsScreenView(String screenName) {
    }

    protected synchronized void sendAnalyticsEvent(String category, String action, String label, int value) {
    }

    public void showProgressDialog(boolean cancelable) {
        // Only one dialog is shown at a time; hideProgressDialog clears it, so a later call shows
        // a new one.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.show();
        }
    }
    public void hideProgressDialog() {
        // Dismisses and clears mProgressDialog, so showProgressDialog shows a dialog again.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
