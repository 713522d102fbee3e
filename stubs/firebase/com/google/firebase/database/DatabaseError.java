// Stand-in for the Firebase Realtime Database client, for this build (in-memory, see
// FirebaseDatabase.java). The in-memory store never fails, so it never reports one itself.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(e == null ? "Unknown error" : String.valueOf(e.getMessage()));
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
