// Stand-in for the Firebase Realtime Database client, for this build (in-memory, see
// FirebaseDatabase.java). An immutable copy of one node taken when the event was raised.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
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

    public String getKey() {
        return key;
    }

    /**
     * The children, ordered by the query's child property when there is one (missing values
     * first, then false, true, numbers, strings, nodes; ties by key), otherwise by key.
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
                return compareKeys(a.key, b.key);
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

    private static int typeRank(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 2 : 1;
        }
        if (v instanceof Number) {
            return 3;
        }
        if (v instanceof String) {
            return 4;
        }
        return 5;
    }

    private static int compareValues(Object a, Object b) {
        int ra = typeRank(a);
        int rb = typeRank(b);
        if (ra != rb) {
            return ra < rb ? -1 : 1;
        }
        if (ra == 3) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 4) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    /** Keys that are 32-bit integers come first, in numeric order; the rest by string order. */
    private static int compareKeys(String a, String b) {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    }

    private static Integer asInt(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object v, Class<T> type) {
        if (v == null) {
            return null;
        }
        if (type == Object.class) {
            return (T) v;
        }
        if (type == String.class) {
            return (T) String.valueOf(v);
        }
        if (Number.class.isAssignableFrom(type) || (type.isPrimitive() && type != char.class)) {
            Number n = v instanceof Number ? (Number) v : Double.valueOf(String.valueOf(v));
            if (type == Long.class || type == long.class) {
                return (T) Long.valueOf(n.longValue());
            }
            if (type == Integer.class || type == int.class) {
                return (T) Integer.valueOf(n.intValue());
            }
            if (type == Double.class || type == double.class) {
                return (T) Double.valueOf(n.doubleValue());
            }
            return (T) n;
        }
        if (!(v instanceof Map)) {
            throw new IllegalArgumentException("Can't convert " + v.getClass().getName() + " to " + type.getName());
        }
        if (type.isAssignableFrom(LinkedHashMap.class)) {
            return (T) v;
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
                    continue;
                }
                Field field = findField(type, property);
                if (field != null) {
                    field.setAccessible(true);
                    Object converted = convert(entry.getValue(), field.getType());
                    if (converted != null || !field.getType().isPrimitive()) {
                        field.set(bean, converted);
                    }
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

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (!Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
