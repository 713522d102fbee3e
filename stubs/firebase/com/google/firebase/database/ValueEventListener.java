// Stand-in for the Firebase Realtime Database client, for this build (in-memory, see
// FirebaseDatabase.java).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
