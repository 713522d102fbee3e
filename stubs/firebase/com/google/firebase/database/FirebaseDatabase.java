// Stand-in for the Firebase Realtime Database client, for this build: the real library is not
// served. It keeps one in-memory tree per JVM, shared by every reference, and nothing leaves the
// process.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the shared in-memory tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
