// Stand-in for the Firebase Realtime Database client, for this build (in-memory, see
// FirebaseDatabase.java). The shared tree: a node is a Map<String, Object> of children, a leaf is
// a String, Long, Double or Boolean. Listeners are called synchronously on the writing thread.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class MemoryStore {
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Object LOCK = new Object();
    private static final Map<String, Object> ROOT = new LinkedHashMap<String, Object>();
    private static final List<Registration> REGISTRATIONS = new ArrayList<Registration>();
    private static final Random RANDOM = new Random();
    private static long lastPushTime = 0;
    private static final int[] lastRandChars = new int[12];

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

    /** 8 characters of time, then 12 that are random, or the previous ones plus one in the same ms. */
    static String nextPushKey() {
        synchronized (LOCK) {
            long now = System.currentTimeMillis();
            boolean duplicateTime = now <= lastPushTime;
            if (duplicateTime) {
                now = lastPushTime;
            }
            lastPushTime = now;
            char[] timeChars = new char[8];
            for (int i = 7; i >= 0; i--) {
                timeChars[i] = PUSH_CHARS.charAt((int) (now % 64));
                now = now / 64;
            }
            StringBuilder id = new StringBuilder(new String(timeChars));
            if (!duplicateTime) {
                for (int i = 0; i < 12; i++) {
                    lastRandChars[i] = RANDOM.nextInt(64);
                }
                // keeps room to count up within the same millisecond
                lastRandChars[0] = RANDOM.nextInt(32);
            } else {
                int i = 11;
                while (i >= 0 && lastRandChars[i] == 63) {
                    lastRandChars[i] = 0;
                    i--;
                }
                lastRandChars[i]++;
            }
            for (int i = 0; i < 12; i++) {
                id.append(PUSH_CHARS.charAt(lastRandChars[i]));
            }
            return id.toString();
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
                List<Map<String, Object>> parents = new ArrayList<Map<String, Object>>();
                Map<String, Object> node = ROOT;
                for (int i = 0; i < path.length - 1; i++) {
                    parents.add(node);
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
                        // empty nodes do not exist: prune them upwards
                        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                            parents.get(i).remove(path[i]);
                            node = parents.get(i);
                        }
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
            boolean stillRegistered;
            synchronized (LOCK) {
                stillRegistered = REGISTRATIONS.contains(registration);
            }
            if (stillRegistered) {
                registration.listener.onDataChange(snapshot(registration.query));
            }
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

    /** Turns a written value into tree form: numbers become Long or Double, beans become maps. */
    private static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) Long.valueOf((long) d) : (Object) Double.valueOf(d);
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putStored(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) {
                putStored(map, String.valueOf(i++), item);
            }
        } else {
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                        || method.getDeclaringClass() == Object.class) {
                    continue;
                }
                String property = null;
                if (name.startsWith("get") && name.length() > 3) {
                    property = name.substring(3);
                } else if (name.startsWith("is") && name.length() > 2
                        && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                    property = name.substring(2);
                }
                if (property != null) {
                    try {
                        putStored(map, Character.toLowerCase(property.charAt(0)) + property.substring(1),
                                method.invoke(value));
                    } catch (Exception e) {
                        throw new IllegalArgumentException("Failed to read property " + property + ": " + e);
                    }
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !map.containsKey(field.getName())) {
                    try {
                        putStored(map, field.getName(), field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new IllegalArgumentException("Failed to read field " + field.getName() + ": " + e);
                    }
                }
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
