/*
 * Lists prayer requests from the Prayer node of the Firebase Realtime Database, newest first. The
 * floating button opens PrayerRequestDialogFragment to add one. initialiseView wires the views and
 * attaches a value listener on the query ordered by createdDate. Each snapshot rebuilds prayerList
 * in reverse order and notifies the inner adapter. The adapter reads the prayerList field on every
 * call, so swapping the list and notifying is enough for the ListView to redraw. onDestroyView
 * detaches the listener.
 */
package com.obnobex.theholyprayers_malayalam.PrayerRequest;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.NetworkStatus;
import com.obnobex.theholyprayers_malayalam.Utils.Utils;

import java.util.ArrayList;

public class PrayerRequestListFragment extends Fragment {
	private ListView lstPrayer;
	/**
	 * Replaced with a new list on every database update rather than changed in place. It starts
	 * empty so the adapter can be queried before data arrives.
	 */
	private ArrayList<PrayerRequest> prayerList;
	private View view;
	private ProgressBar progressbar;
	private DatabaseReference mDatabase;
	private FloatingActionButton fab;
	String font_size;
	private Context context;
	private CustomAdappter customAdapter;
	private String strSelectedFragment;
	/**
	 * Kept so onDestroyView can remove this exact listener.
	 */
	private ValueEventListener prayerListener;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.prayerrequest_layout, null);
		setHasOptionsMenu(true);
		if(getArguments() != null) {
			strSelectedFragment = getArguments().getString("SelectedFragment");
		}
		initialiseView();
		return view;
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	void initialiseView() {
		lstPrayer = view.findViewById(R.id.lstvwItems);
		fab = view.findViewById(R.id.fab);
		fab.setVisibility(View.VISIBLE);

		progressbar = view.findViewById(R.id.progressbar);
		mDatabase = FirebaseDatabase.getInstance().getReference();
		// Offline only shows a toast and hides the spinner; the listener below is still attached,
		// so data appears if the database later delivers it.
		if(!NetworkStatus.getInstance(getActivity()).isOnline()) {
			Toast.makeText(getActivity() ,"Please check your Internet connection.",Toast.LENGTH_SHORT).show();
			progressbar.setVisibility(View.GONE);
		}
		prayerList = new ArrayList<PrayerRequest>();
		customAdapter = new CustomAdappter();
		lstPrayer.setAdapter(customAdapter);
		// Firebase returns children sorted ascending by createdDate; the listener fires again on
		// every change until the view is destroyed.
		prayerListener = mDatabase.child("Prayer").orderByChild("createdDate").addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				ArrayList<PrayerRequest> prayerRequests = new ArrayList<PrayerRequest>();
				for (DataSnapshot prayerSnapshot: dataSnapshot.getChildren()) {
					prayerRequests.add(prayerSnapshot.getValue(PrayerRequest.class));
				}

				prayerList = new ArrayList<PrayerRequest>();

				// Newest requests first
				if (prayerRequests.size() > 0) {
					// For children read as A, B, C in ascending createdDate, the loop adds C, B,
					// A.
					for (int i = prayerRequests.size() - 1; i >= 0; i--) {
						prayerList.add(prayerRequests.get(i));
					}
				}
				// Notify only after prayerList points at the new list, since the adapter reads the
				// field when redrawing.
				customAdapter.notifyDataSetChanged();
				progressbar.setVisibility(View.GONE);
				if (prayerList == null || prayerList.size() == 0) {
					// The listener can fire after the fragment has detached, when getActivity
					// returns null, so the toast is guarded.
					if(getActivity() != null) {
						Toast.makeText(getActivity(), "No prayer request found.", Toast.LENGTH_SHORT).show();
					} else if(getContext() != null) {
						Toast.makeText(getContext(), "No prayer request found.", Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onCancelled(DatabaseError databaseError) {
				if(getActivity() != null) {
					Toast.makeText(getActivity() ,"Error occured. Please try again later",Toast.LENGTH_SHORT).show();
				}
				progressbar.setVisibility(View.GONE);
			}
		});
		fab.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				PrayerRequestDialogFragment newFragment = new PrayerRequestDialogFragment();
				// A request posted from the dialog shows up here through the value listener once
				// the database reports the change.
				newFragment.show(getFragmentManager(), "Dialog Fragment");

			} });
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// An equivalent query with the same path and ordering identifies the listener attached in
		// initialiseView, so removing it stops later callbacks from touching the destroyed views.
		mDatabase.child("Prayer").orderByChild("createdDate").removeEventListener(prayerListener);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	class CustomAdappter extends BaseAdapter {
		LayoutInflater inflater;

		public CustomAdappter() {
			// getActivity must be non-null here; the adapter is built in onCreateView, while the
			// fragment is attached.
			inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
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
			// The position doubles as the id, so ids shift whenever the list is rebuilt.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// A row is inflated only when no recycled view is offered. Its ViewHolder is
				// stored as the tag so recycled rows skip the findViewById lookups.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.prayer_request_item, null);
					holder.txtvwPrayerName = convertView.findViewById(R.id.tv_share_contact_name);
					holder.txtvwPrayerPostedBy = convertView.findViewById(R.id.tv_prayer_by_name);
					holder.txtvwPrayerName.setText(prayerList.get(position).getPrayerFor() + "");
				// Reads as a dash, the poster name, then Posted and the text
				// Utils.getFormattedDisplayDate makes from the createdDate number, ending in a
				// full stop.
				holder.txtvwPrayerPostedBy.setText("-"+prayerList.get(position).getPostedBy()+", Posted " + Utils.getFormattedDisplayDate(prayerList.get(position).getCreatedDate() + "") + ".");
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
					holder.txtvwPrayerName.setText(prayerList.get(position).getPrayerFor() + "");
				holder.txtvwPrayerPostedBy.setText("-"+prayerList.get(position).getPostedBy()+", Posted " + Utils.getFormattedDisplayDate(prayerList.get(position).getCreatedDate() + "") + ".");
				}
			return convertView;
		}

		public class ViewHolder {
			TextView txtvwPrayerName;
			TextView txtvwPrayerPostedBy;
		}
	}

}
