// Stand-in for the Firebase Realtime Database client, for this build (in-memory, see
// FirebaseDatabase.java).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(String[] path) {
        super(path, null);
    }

    /** A reference to a child; the path may hold several segments separated by "/". */
    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        List<String> segments = new ArrayList<String>(Arrays.asList(path));
        for (String segment : pathString.split("/")) {
            if (segment.length() > 0) {
                segments.add(segment);
            }
        }
        return new DatabaseReference(segments.toArray(new String[0]));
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
     * Stores a value here: a bean is stored as the map of its properties (getters and public
     * fields); null removes the node. Listeners on this node, above it or below it are notified.
     */
    public void setValue(Object value) {
        MemoryStore.set(path, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String segment : path) {
            sb.append('/').append(segment);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }
}
