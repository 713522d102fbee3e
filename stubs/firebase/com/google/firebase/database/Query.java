// Stand-in for the Firebase Realtime Database client, for this build (in-memory, see
// FirebaseDatabase.java). A query is a node path plus an optional child property that orders the
// node's children.
package com.google.firebase.database;

public class Query {
    final String[] path;
    final String orderByChild;

    Query(String[] path, String orderByChild) {
        this.path = path;
        this.orderByChild = orderByChild;
    }

    /** Children come ordered by the value of this property, ascending (missing values first). */
    public Query orderByChild(String property) {
        return new Query(path, property);
    }

    /** Calls onDataChange at once with the node's current data, and again after every change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        MemoryStore.addListener(this, listener);
        return listener;
    }

    /** Stops calling the listener. */
    public void removeEventListener(ValueEventListener listener) {
        MemoryStore.removeListener(listener);
    }
}
