/*
 * Generic page host that reads an action-bar title, a page title and page content from its launch
 * intent. It shows them through a CommontFragment placed in R.id.content, and the title and
 * content reach that fragment only through its arguments bundle.
 */
package com.obnobex.theholyprayers_malayalam.AppUtils;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obnobex.theholyprayers_malayalam.Base.BaseActivity;
import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.HAConstant;
import com.obnobex.theholyprayers_malayalam.Utils.Utils;

public class CommonActivity extends BaseActivity {
    private String actionBarTitle, pageTitle, pageContent;
    private FragmentManager fm;
    private Fragment fragment;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_activity);
        actionBarTitle=getIntent().getStringExtra(HAConstant.ACTIONBAR_TITLE);
        pageTitle=getIntent().getStringExtra(HAConstant.PAGE_TITLE);
        pageContent=getIntent().getStringExtra(HAConstant.PAGE_CONTENT);
        fm = getSupportFragmentManager();

        // The action bar keeps its default title unless a bar exists and the title extra is
        // non-empty.
        if (getSupportActionBar() != null&&Utils.isNotEmpty(actionBarTitle)) {
            getSupportActionBar().setTitle(actionBarTitle);
        }

        // This runs on each onCreate, including recreation, and replace swaps any fragment already
        // in R.id.content for a fresh one, so only one page fragment is shown. Any failure is
        // printed, and nothing is committed.
        try {
            fragment = new CommontFragment();
            Bundle bundle=new Bundle();
            bundle.putString(HAConstant.PAGE_TITLE, pageTitle);
            bundle.putString(HAConstant.PAGE_CONTENT, pageContent);
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.content, fragment);
            // Arguments are set after replace but before commit; the fragment is not attached
            // until the transaction runs, so it still receives them.
            fragment.setArguments(bundle);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
