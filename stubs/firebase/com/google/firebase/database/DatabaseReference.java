// Stand-in for the Firebase Realtime Database client, for this build (in-memory, see
// FirebaseDatabase.java).
package com.google.firebase.database;

import java.util.Arrays;

public class DatabaseReference extends Query {

    DatabaseReference(String[] path) {
        super(path, null);
    }

    /** A reference to a child one segment below this one. */
    public DatabaseReference child(String pathString) {
        String[] segments = Arrays.copyOf(path, path.length + 1);
        segments[path.length] = pathString;
        return new DatabaseReference(segments);
    }

    /** A child with a new unique key; later keys sort after earlier ones. Nothing is written. */
    public DatabaseReference push() {
        return child(MemoryStore.nextPushKey());
    }

    /** The last path segment, or null for the root. */
    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    /**
     * Stores a value here: a bean is stored as the map of its getters' properties; null
     * removes the node. Listeners on this node, above it or below it are notified.
     */
    public void setValue(Object value) {
        MemoryStore.set(path, value);
    }
}
