/*
 * Supplies the pages of a swipeable prayer view, one per entry in a title list, each built from a
 * shared item layout with a title, an optional image and body text. The pager calls
 * instantiateItem to inflate and attach a page and destroyItem to detach it, and matches pages to
 * views through isViewFromObject. Page 0 acts as a cover with a fixed image and a swipe hint
 * instead of body text. Later pages show their text and, for a fixed range of positions, a
 * numbered image looked up by name.
 */
package com.obnobex.theholyprayers_malayalam.view_pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.obnobex.theholyprayers_malayalam.R;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The lists are kept by reference. The detail list needs at least as many entries as the title
     * list, because getCount follows the titles but every page reads both lists at its position.
     */
    private ArrayList<String> arrNovenasLst;
    private ArrayList<String> arrNovenasDetail;
    /**
     * These fields are overwritten on every instantiateItem call, so they refer only to the views
     * of the most recently built page.
     */
    private ImageView imgvwNovena;
    private TextView txtvwTitle, txtvwDesc;
    private TextView txtvwSwipe;

    public CustomPagerAdapter(Context context, ArrayList<String> lstTitle, ArrayList<String> lstDetail) {
        mContext = context;
        arrNovenasLst = lstTitle;
        arrNovenasDetail = lstDetail;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout is inflated without attaching it so that it can be added explicitly below and
        // also returned as the page's key.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.view_pager_item, collection, false);
        imgvwNovena = layout.findViewById(R.id.imgvwNovena);
        txtvwTitle = layout.findViewById(R.id.txtvwPrayerTitle);
        txtvwDesc = layout.findViewById(R.id.txtvwPrayer);
        txtvwSwipe = layout.findViewById(R.id.txtvwSwipe);
        if(position == 0){
            imgvwNovena.setVisibility(View.VISIBLE);
            txtvwDesc.setVisibility(View.GONE);
            txtvwSwipe.setVisibility(View.VISIBLE);
            imgvwNovena.setImageResource(R.drawable.wayofthecross);
        }else{

            // Station pages (3..16) show the matching "stationN" drawable
            if(position >= 3 && position < 17){
                // The offset of 2 makes page 3 load station1 and page 16 load station14.
                // getIdentifier resolves that name at runtime inside this app's package.
                String imgName = "station"+(position-2);
                int resID = mContext.getResources().getIdentifier(imgName, "drawable", mContext.getPackageName());
                imgvwNovena.setImageResource(resID);
                imgvwNovena.setVisibility(View.VISIBLE);
            }else{
                imgvwNovena.setVisibility(View.GONE);
            }

            txtvwDesc.setVisibility(View.VISIBLE);
            txtvwSwipe.setVisibility(View.GONE);
        }

        txtvwDesc.setText(arrNovenasDetail.get(position));
        txtvwTitle.setText(""+arrNovenasLst.get(position));
        // Adding and returning the same layout lets isViewFromObject match the page by identity
        // and lets destroyItem remove it by casting the key back to a View.
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return arrNovenasLst.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
