// Stand-in for the Firebase Realtime Database client, for this build (in-memory, see
// FirebaseDatabase.java). The in-memory store never fails, so it never reports one itself.
package com.google.firebase.database;

public class DatabaseError {
}
