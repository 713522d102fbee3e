/*
 * Shows a dialog for writing a prayer request and stores it in the Firebase Realtime Database.
 * onCreateDialog inflates the form and keeps its two EditText fields. onResume runs after the
 * dialog exists and replaces the POST button's click handling with validation. The petition must
 * be non-empty and the device online. Then a PrayerRequest with the poster name, the text and a
 * numeric timestamp is written under a new key in the Prayer node, followed by a toast and
 * dismissal. Otherwise the dialog stays open.
 */
package com.obnobex.theholyprayers_malayalam.PrayerRequest;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.NetworkStatus;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PrayerRequestDialogFragment extends DialogFragment {
	/**
	 * Assigned in onCreateDialog and read by the POST handler set in onResume, which relies on
	 * onCreateDialog having run first.
	 */
	private EditText editTextPetition;
	private EditText editTextPostedBy;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_prayer_request_add, null);
		editTextPetition = dialogView.findViewById(R.id.edittxtPetition);
		editTextPostedBy = dialogView.findViewById(R.id.edittxtPostedBy);
		builder.setView(dialogView);
		builder.setTitle("Add Prayer Request");
		// This empty listener makes the builder create the positive button, which onResume then
		// looks up and takes over.
		builder.setPositiveButton("POST", new  DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.setNegativeButton("Cancel",  new  DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();



			}
		});
		// Create the AlertDialog object and return it
		return builder.create();
	}
	@Override
	public void onResume() {
		super.onResume();
		final AlertDialog d = (AlertDialog) getDialog();
		if(d != null) {
			// The click listener is set here so the dialog stays open when validation fails
			Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only length is checked, so text made only of spaces passes validation.
					if(editTextPetition.getText().toString().length() == 0) {
						editTextPetition.setError("Please enter your prayer request");
						editTextPetition.requestFocus();
					} else {
						if(NetworkStatus.getInstance(getActivity()).isOnline()) {
							DatabaseReference mDatabase;
							mDatabase = FirebaseDatabase.getInstance().getReference();
							DatabaseReference dbRef = mDatabase.child("Prayer");
							PrayerRequest prayerRequest = new PrayerRequest();

							// An empty poster name is stored as Anonymous.
							if (editTextPostedBy.getText() != null && editTextPostedBy.getText().toString().length() > 0) {
								prayerRequest.setPostedBy(editTextPostedBy.getText().toString());
							} else {
								prayerRequest.setPostedBy("Anonymous");
							}
							prayerRequest.setPrayerFor(editTextPetition.getText().toString());
							String createdDate = getCurrentDateAndTimeInTimeStamp();
							// The yyyyMMddHHmmss string has 14 digits and fits easily in a long.
							// As a number it increases with time, which the list screen's
							// orderByChild on createdDate depends on.
							prayerRequest.setCreatedDate(Long.parseLong(createdDate));
							// push() on the root only generates a unique key here; the record
							// itself goes under Prayer/<key>. The toast and dismiss below run
							// without waiting for the write to complete.
							dbRef.child(mDatabase.push().getKey()).setValue(prayerRequest);
							Toast.makeText(getActivity(), "Posted successfully...", Toast.LENGTH_SHORT).show();
							d.dismiss();
						} else {
							Toast.makeText(getActivity(), "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
	}
	private static String getCurrentDateAndTimeInTimeStamp() {
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
		String format = s.format(Calendar.getInstance().getTime());
		try {
			Date parsedDate = s.parse(format);
			new Timestamp(parsedDate.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return format;
	}
}
