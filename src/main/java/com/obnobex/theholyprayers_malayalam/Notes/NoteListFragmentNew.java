/*
 * Shows the notes stored under the hnote node in a ListView, kept live by a value listener added
 * in initialiseView and removed in onDestroyView. Each update rebuilds noteList in reverse of the
 * ascending createdDate order. CustomAdappter reads that field on every getCount and getView call,
 * so replacing the list and then calling notifyDataSetChanged is enough to redraw. The floating
 * button starts NoteCreateActivity through the host activity, and onActivityResult only scrolls to
 * the top.
 */
package com.obnobex.theholyprayers_malayalam.Notes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.obnobex.theholyprayers_malayalam.Utils.HAConstant;
import com.obnobex.theholyprayers_malayalam.Utils.Utils;

import java.util.ArrayList;

/**
 * Lists the user's notes from the "hnote" node, newest first; the floating button opens
 * NoteCreateActivity, whose result MainActivity hands back here.
 */
public class NoteListFragmentNew extends Fragment {
	/**
	 * Checked in onActivityResult. The host activity receives the result first, because the host
	 * is the one that starts NoteCreateActivity.
	 */
	public static final int NOTE_CREATE_REQUEST_CODE_FROM_LIST = 1001;

	private ListView lstNotes;
	/**
	 * Replaced, not cleared, on each update. The adapter reads this field, so it always sees the
	 * newest list.
	 */
	private ArrayList<Note> noteList;
	private View view;
	private ProgressBar progressbar;
	private DatabaseReference mDatabase;
	private FloatingActionButton fab;
	private CustomAdappter customAdapter;
	/**
	 * Kept so that onDestroyView can detach this same listener.
	 */
	private ValueEventListener noteListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params from the XML are not applied. The
		// layout is shared with the prayer request list.
		view = inflater.inflate(R.layout.prayerrequest_layout, null);
		initialiseView();
		return view;
	}

	void initialiseView() {
		lstNotes = view.findViewById(R.id.lstvwItems);
		fab = view.findViewById(R.id.fab);
		fab.setVisibility(View.VISIBLE);

		progressbar = view.findViewById(R.id.progressbar);
		// Root reference. The query here and the removal in onDestroyView both build the same
		// child path and ordering from it.
		mDatabase = FirebaseDatabase.getInstance().getReference();
		noteList = new ArrayList<Note>();
		// Created after noteList exists, so the first getCount returns 0. Its constructor calls
		// getActivity, so the fragment must be attached at this point.
		customAdapter = new CustomAdappter();
		lstNotes.setAdapter(customAdapter);
		// Children come sorted ascending by createdDate; the listener fires again on every change
		// until the view is destroyed.
		noteListener = mDatabase.child(HAConstant.FBASE_HNOTE).orderByChild("createdDate").addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				ArrayList<Note> notes = new ArrayList<Note>();
				// A child with no value maps to null and is skipped.
				for (DataSnapshot noteSnapshot: dataSnapshot.getChildren()) {
					Note note = noteSnapshot.getValue(Note.class);
					if (note != null) {
						notes.add(note);
					}
				}

				// Newest notes first
				noteList = new ArrayList<Note>();
				// Walks the ascending list backwards. createdDate values 1, 2, 3 become noteList
				// 3, 2, 1.
				for (int i = notes.size() - 1; i >= 0; i--) {
					noteList.add(notes.get(i));
				}
				// Without this, the ListView keeps the old item count and views.
				customAdapter.notifyDataSetChanged();
				progressbar.setVisibility(View.GONE);
				// The toast is shown on every update that arrives empty, not only the first one.
				if (noteList.size() == 0) {
					// Updates can arrive while the fragment is detached, when getActivity is null.
					// The checks skip the toast in that case.
					if(getActivity() != null) {
						Toast.makeText(getActivity(), "No notes found.", Toast.LENGTH_SHORT).show();
					} else if(getContext() != null) {
						Toast.makeText(getContext(), "No notes found.", Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onCancelled(DatabaseError databaseError) {
				if(getActivity() != null) {
					Toast.makeText(getActivity() ,"Error occured. Please try again later",Toast.LENGTH_SHORT).show();
				}
				// The progress bar is hidden whether loading succeeds or fails.
				progressbar.setVisibility(View.GONE);
			}
		});
		fab.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Started from the activity so that MainActivity receives the result and forwards
				// it by this request code.
				getActivity().startActivityForResult(new Intent(getActivity(), NoteCreateActivity.class), NOTE_CREATE_REQUEST_CODE_FROM_LIST);
			} });
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Uses the same path and ordering as the registration, so the listener stops firing once
		// these views are destroyed.
		mDatabase.child(HAConstant.FBASE_HNOTE).orderByChild("createdDate").removeEventListener(noteListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The listener has already refreshed the list; this shows the new note at the top.
		if (requestCode == NOTE_CREATE_REQUEST_CODE_FROM_LIST && resultCode == Activity.RESULT_OK
				&& customAdapter != null) {
			// Newest notes are at index 0, so selecting position 0 brings the new note into view.
			customAdapter.notifyDataSetChanged();
			lstNotes.setSelection(0);
		}
	}

	class CustomAdappter extends BaseAdapter {
		LayoutInflater inflater;

		public CustomAdappter() {
			// Needs an attached activity; getActivity is null before attach.
			inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return noteList.size();
		}
		@Override
		public Object getItem(int position) {
			return noteList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids change whenever the list is rebuilt.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so findViewById runs only
			// for newly inflated rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.prayer_request_item, null);
				holder.txtvwNoteText = convertView.findViewById(R.id.tv_share_contact_name);
				holder.txtvwNoteDate = convertView.findViewById(R.id.tv_prayer_by_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtvwNoteText.setText(noteList.get(position).getNoteText() + "");
			// A 14-digit createdDate is shown as day, month name, year and 12-hour time. A note
			// without the field has 0, which is shown as "0".
			holder.txtvwNoteDate.setText(Utils.getFormattedDisplayDate(noteList.get(position).getCreatedDate() + ""));
			return convertView;
		}

		public class ViewHolder {
			TextView txtvwNoteText;
			TextView txtvwNoteDate;
		}
	}

}
