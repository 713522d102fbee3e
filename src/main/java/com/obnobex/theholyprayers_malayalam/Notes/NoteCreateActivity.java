package com.obnobex.theholyprayers_malayalam.Notes;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.obnobex.theholyprayers_malayalam.Base.BaseActivity;
import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.HAConstant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Writes a new note under the "hnote" node; an empty note is refused and the screen stays open.
 */
public class NoteCreateActivity extends BaseActivity {
    /**
     * Menu.FIRST is 1. It is the id of the only menu item, the save action.
     */
    public static final int MENU_SAVE = Menu.FIRST;

    private EditText editTextNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prayer_request_add);
        setTitle("Add Note");
        editTextNote = findViewById(R.id.edittxtPetition);
        // The layout is shared with the prayer request dialog; a note has no poster name.
        View editTextPostedBy = findViewById(R.id.edittxtPostedBy);
        if (editTextPostedBy != null) {
            editTextPostedBy.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, "Save")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SAVE) {
            saveNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the note with its creation time as yyyyMMddHHmmss digits, so numeric order matches
     * time order, then returns RESULT_OK.
     */
    void saveNote() {
        // Whitespace-only text counts as empty. A note that passes is stored untrimmed.
        if (editTextNote.getText().toString().trim().length() == 0) {
            editTextNote.setError("Please enter your note");
            editTextNote.requestFocus();
            return;
        }
        Note note = new Note();
        note.setNoteText(editTextNote.getText().toString());
        // Device local time, for example 12 Dec 2026 07:30:00 gives "20261212073000", which fits
        // in a long. Locale.US keeps the digits ASCII so parseLong can read them.
        String createdDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());
        note.setCreatedDate(Long.parseLong(createdDate));
        DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference().child(HAConstant.FBASE_HNOTE);
        // push() makes a fresh unique key, so notes never overwrite each other. The write is not
        // awaited before the screen closes.
        dbRef.child(dbRef.push().getKey()).setValue(note);
        // NoteListFragmentNew checks for RESULT_OK before scrolling to the top.
        setResult(RESULT_OK);
        finish();
    }
}
