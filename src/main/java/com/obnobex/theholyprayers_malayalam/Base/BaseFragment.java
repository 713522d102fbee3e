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
        // Only one dialog is ever created; once it exists, later calls do not show it again, even
        // after it is hidden.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            // The cancelable argument is ignored and the dialog is always cancelable.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.show();
        }
    }
    public void hideProgressDialog() {
        // Only dismisses, leaving mProgressDialog set, which stops showProgressDialog from showing
        // it again.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
