package com.obnobex.theholyprayers_malayalam.AppUtils;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.HAConstant;
import com.obnobex.theholyprayers_malayalam.Utils.Utils;

/**
 * Shows one page of text from its arguments: HAConstant.PAGE_TITLE (hidden when empty) and
 * HAConstant.PAGE_CONTENT, or the string resource PAGE_CONTENT_RES when no content text is given.
 * The content may hold simple HTML.
 */
public class CommontFragment extends Fragment {
    public static final String PAGE_CONTENT_RES = "page_content_res";

    private TextView txtvwTitle;
    private TextView txtvwContent;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.prayer_in_detail, container, false);
        txtvwTitle = (TextView) view.findViewById(R.id.txtvwPrayerTitle);
        txtvwContent = (TextView) view.findViewById(R.id.txtvwPrayer);

        // Ads
        mAdView = (AdView) view.findViewById(R.id.ad_view);
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            mAdView.loadAd(adRequest);
        }

        String pageTitle = null;
        String pageContent = null;
        Bundle args = getArguments();
        if (args != null) {
            pageTitle = args.getString(HAConstant.PAGE_TITLE);
            pageContent = args.getString(HAConstant.PAGE_CONTENT);
            int contentRes = args.getInt(PAGE_CONTENT_RES, 0);
            if (pageContent == null && contentRes != 0) {
                pageContent = getString(contentRes);
            }
        }

        if (Utils.isNotEmpty(pageTitle)) {
            txtvwTitle.setText(toDisplayText(pageTitle));
            txtvwTitle.setVisibility(View.VISIBLE);
        } else {
            txtvwTitle.setVisibility(View.GONE);
        }
        txtvwContent.setText(pageContent != null ? toDisplayText(pageContent) : "");
        return view;
    }

    /**
     * Text with HTML tags goes through Html.fromHtml; plain text is kept as it is, so its line
     * breaks survive.
     */
    private static CharSequence toDisplayText(String text) {
        if (text.matches("(?s).*<[a-zA-Z/][^>]*>.*")) {
            return Html.fromHtml(text);
        }
        return text;
    }
}
