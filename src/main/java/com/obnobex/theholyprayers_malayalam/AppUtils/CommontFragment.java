/*
 * Inflates the prayer detail layout and fills its title and body text from the fragment arguments.
 * A caller with no Context, such as a pager adapter, can pass a string resource id, and the text
 * is looked up here once the fragment is attached. Literal content text takes precedence over the
 * resource id.
 */
package com.obnobex.theholyprayers_malayalam.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.HAConstant;
import com.obnobex.theholyprayers_malayalam.Utils.Utils;

/**
 * Shows one page of text from its arguments: HAConstant.PAGE_TITLE (hidden when empty) and
 * HAConstant.PAGE_CONTENT, or the string resource PAGE_CONTENT_RES when no content text is given.
 */
public class CommontFragment extends Fragment {
    /**
     * Argument key for a string resource id. 0, which is also the default read below, means none.
     */
    public static final String PAGE_CONTENT_RES = "page_content_res";

    private TextView txtvwTitle;
    private TextView txtvwContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.prayer_in_detail, container, false);
        txtvwTitle = view.findViewById(R.id.txtvwPrayerTitle);
        txtvwContent = view.findViewById(R.id.txtvwPrayer);

        String pageTitle = null;
        String pageContent = null;
        Bundle args = getArguments();
        if (args != null) {
            pageTitle = args.getString(HAConstant.PAGE_TITLE);
            pageContent = args.getString(HAConstant.PAGE_CONTENT);
            // getInt returns 0 for an absent key, so a missing key and a zero id both skip the
            // lookup.
            int contentRes = args.getInt(PAGE_CONTENT_RES, 0);
            // When both PAGE_CONTENT and a resource id are given, the resource id is ignored.
            if (pageContent == null && contentRes != 0) {
                pageContent = getString(contentRes);
            }
        }

        // isNotEmpty trims the title, so a title of only spaces hides the view the same way null
        // does.
        if (Utils.isNotEmpty(pageTitle)) {
            txtvwTitle.setText(pageTitle);
            txtvwTitle.setVisibility(View.VISIBLE);
        } else {
            txtvwTitle.setVisibility(View.GONE);
        }
        // With no arguments, no text and no resource id, the body is shown empty.
        txtvwContent.setText(pageContent != null ? pageContent : "");
        return view;
    }
}
