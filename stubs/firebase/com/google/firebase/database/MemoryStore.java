// Stand-in for the Firebase Realtime Database client, for this build (in-memory, see
// FirebaseDatabase.java). The shared tree: a node is a Map<String, Object> of children, a leaf is
// a String, Long or Boolean. Listeners are called synchronously on the writing thread.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MemoryStore {
    private static final Object LOCK = new Object();
    private static final Map<String, Object> ROOT = new LinkedHashMap<String, Object>();
    private static final List<Registration> REGISTRATIONS = new ArrayList<Registration>();
    private static long pushCount = 0;

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private MemoryStore() {
    }

    /** The time in milliseconds, then a counter, both zero-padded, so later keys sort after earlier ones. */
    static String nextPushKey() {
        synchronized (LOCK) {
            return String.format(Locale.ROOT, "%013d%09d", System.currentTimeMillis(), ++pushCount);
        }
    }

    @SuppressWarnings("unchecked")
    static void set(String[] path, Object value) {
        Object stored = toStored(value);
        synchronized (LOCK) {
            if (path.length == 0) {
                ROOT.clear();
                if (stored instanceof Map) {
                    ROOT.putAll((Map<String, Object>) stored);
                }
            } else {
                Map<String, Object> node = ROOT;
                for (int i = 0; i < path.length - 1; i++) {
                    Object child = node.get(path[i]);
                    if (!(child instanceof Map)) {
                        if (stored == null) {
                            node = null;
                            break;
                        }
                        child = new LinkedHashMap<String, Object>();
                        node.put(path[i], child);
                    }
                    node = (Map<String, Object>) child;
                }
                if (node != null) {
                    if (stored == null) {
                        node.remove(path[path.length - 1]);
                    } else {
                        node.put(path[path.length - 1], stored);
                    }
                }
            }
        }
        notifyListeners(path);
    }

    static void addListener(Query query, ValueEventListener listener) {
        synchronized (LOCK) {
            REGISTRATIONS.add(new Registration(query, listener));
        }
        listener.onDataChange(snapshot(query));
    }

    static void removeListener(ValueEventListener listener) {
        synchronized (LOCK) {
            for (int i = REGISTRATIONS.size() - 1; i >= 0; i--) {
                if (REGISTRATIONS.get(i).listener == listener) {
                    REGISTRATIONS.remove(i);
                }
            }
        }
    }

    private static void notifyListeners(String[] changedPath) {
        List<Registration> toCall = new ArrayList<Registration>();
        synchronized (LOCK) {
            for (Registration registration : REGISTRATIONS) {
                if (related(registration.query.path, changedPath)) {
                    toCall.add(registration);
                }
            }
        }
        for (Registration registration : toCall) {
            registration.listener.onDataChange(snapshot(registration.query));
        }
    }

    /** True when one path lies on the other (same node, ancestor or descendant). */
    private static boolean related(String[] a, String[] b) {
        int n = Math.min(a.length, b.length);
        for (int i = 0; i < n; i++) {
            if (!a[i].equals(b[i])) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static DataSnapshot snapshot(Query query) {
        Object value;
        synchronized (LOCK) {
            Object node = ROOT;
            for (String segment : query.path) {
                node = node instanceof Map ? ((Map<String, Object>) node).get(segment) : null;
            }
            if (node instanceof Map && ((Map<String, Object>) node).isEmpty()) {
                node = null;
            }
            value = deepCopy(node);
        }
        String key = query.path.length == 0 ? null : query.path[query.path.length - 1];
        return new DataSnapshot(key, value, query.orderByChild);
    }

    @SuppressWarnings("unchecked")
    private static Object deepCopy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            copy.put(entry.getKey(), deepCopy(entry.getValue()));
        }
        return copy;
    }

    /** Turns a written value into tree form: numbers become Long, beans become maps of their getters. */
    private static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                    || method.getDeclaringClass() == Object.class || !name.startsWith("get") || name.length() <= 3) {
                continue;
            }
            String property = name.substring(3);
            try {
                putStored(map, Character.toLowerCase(property.charAt(0)) + property.substring(1),
                        method.invoke(value));
            } catch (Exception e) {
                throw new IllegalArgumentException("Failed to read property " + property + ": " + e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putStored(Map<String, Object> map, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) {
            map.put(key, stored);
        }
    }
}
