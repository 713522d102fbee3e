// Stand-in for the Firebase Realtime Database client, for this build (in-memory, see
// FirebaseDatabase.java). An immutable copy of one node taken when the event was raised.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;
    private final String orderByChild;

    DataSnapshot(String key, Object value, String orderByChild) {
        this.key = key;
        this.value = value;
        this.orderByChild = orderByChild;
    }

    /**
     * The children, ordered by the query's child property when there is one (missing values
     * first, then numbers in numeric order; ties by key), otherwise by key.
     */
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue(), null));
            }
        }
        Collections.sort(children, new Comparator<DataSnapshot>() {
            @Override
            public int compare(DataSnapshot a, DataSnapshot b) {
                if (orderByChild != null) {
                    int c = compareValues(a.childValue(orderByChild), b.childValue(orderByChild));
                    if (c != 0) {
                        return c;
                    }
                }
                return a.key.compareTo(b.key);
            }
        });
        return children;
    }

    /** The node as an instance of the class: a leaf converted, or a bean filled from the node. */
    public <T> T getValue(Class<T> valueType) {
        return convert(value, valueType);
    }

    @SuppressWarnings("unchecked")
    private Object childValue(String property) {
        Object node = value;
        for (String segment : property.split("/")) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(segment) : null;
        }
        return node;
    }

    /** Missing values before present ones; two numbers in numeric order; other values tie. */
    private static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            // Compared as longs, so 1.2 and 1.9 tie here; Firebase compares the full number.
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        // Strings and booleans tie here and fall back to key order, unlike Firebase, which orders
        // false, true, numbers, then strings by text.
        return Boolean.compare(a != null, b != null);
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object v, Class<T> type) {
        if (v == null) {
            return null;
        }
        if (type == String.class) {
            return (T) String.valueOf(v);
        }
        if (type == Long.class || type == long.class) {
            return (T) Long.valueOf(((Number) v).longValue());
        }
        if (!(v instanceof Map)) {
            throw new IllegalArgumentException("Can't convert " + v.getClass().getName() + " to " + type.getName());
        }
        return toBean((Map<String, Object>) v, type);
    }

    private static <T> T toBean(Map<String, Object> map, Class<T> type) {
        T bean;
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Class " + type.getName()
                    + " needs a constructor without arguments: " + e);
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String property = entry.getKey();
            String setterName = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
            try {
                Method setter = null;
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setterName) && method.getParameterTypes().length == 1
                            && !Modifier.isStatic(method.getModifiers())) {
                        setter = method;
                        break;
                    }
                }
                if (setter != null) {
                    setter.invoke(bean, convert(entry.getValue(), setter.getParameterTypes()[0]));
                }
                // a property the class does not have is skipped, as the real client does
            } catch (IllegalArgumentException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalArgumentException("Failed to set " + property + " on " + type.getName() + ": " + e);
            }
        }
        return bean;
    }
}
