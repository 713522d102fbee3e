/*
 * Shows the prayer titles in a list and opens NovenaDetailActivity at the tapped entry. The titles
 * come from the same string array the detail pager uses for its pages, so a row position equals a
 * pager page index and is passed unchanged as the "SelectedPrayer" extra. onCreateView inflates
 * the layout, and initialiseView then wires up the list, its adapter and the click handler. The
 * inner adapter reads the fragment's title list directly.
 */
package com.obnobex.theholyprayers_malayalam.view_pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obnobex.theholyprayers_malayalam.R;

import java.util.ArrayList;
import java.util.Arrays;

public class NovenaListFragment extends Fragment {
    private ListView lstPrayer;
    private ArrayList<String> prayerList;
    private CustomAdappter customAdapter;
    private View view;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initialiseView reads from this field, so it must be assigned before that call.
        view = inflater.inflate(R.layout.novenalist_layout,null);
        setHasOptionsMenu(true);
        initialiseView();

        return view;
    }

    void initialiseView()
    {
        lstPrayer = view.findViewById(R.id.lstvwItems);

        prayerList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.wayOfTheCross_Lst)));
        // The adapter takes its inflater from getActivity() when it is constructed, so it can only
        // be created while the fragment is attached, as it is during onCreateView.
        customAdapter= new CustomAdappter();
        lstPrayer.setAdapter(customAdapter);
        lstPrayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NovenaDetailActivity.class);
                Bundle bundle = new Bundle();
                // A row at position 2 opens the pager at page 2 because both screens index the
                // same title array.
                bundle.putInt("SelectedPrayer", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    class CustomAdappter extends BaseAdapter
    {


        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return prayerList.size();
        }

        @Override
        public Object getItem(int position) {
            return prayerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, since the titles carry no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their ViewHolder in the view's tag, so only new rows pay for
            // inflation and findViewById. Both branches must set the text, because a reused row
            // still shows its previous title.
            View vi= convertView;
            if(convertView==null)
            {
                ViewHolder viewHolder = new ViewHolder();
                vi = inflater.inflate(R.layout.list_item, null);
                viewHolder.txtvwPrayerName = vi.findViewById(R.id.tv_share_contact_name);
                viewHolder.txtvwPrayerName.setText(""+prayerList.get(position));
                vi.setTag(viewHolder);
            }else
            {
                ViewHolder viewHolder = (ViewHolder) vi.getTag();
                viewHolder.txtvwPrayerName.setText(""+prayerList.get(position));
            }
            return vi;
        }
        public class ViewHolder {
            TextView txtvwPrayerName;
        }


    }

}
