/*
 * Part of the Firebase Realtime Database stand-in: turns values into the tree's form and back.
 * Stored: String, Boolean, Long (whole numbers), Double, or a key-ordered map; a bean becomes the
 * map of its public getters (getX / isX); nulls and empty maps are left out. Read back into a bean
 * through its setters, numbers narrowed to the property's type; keys with no setter are skipped.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

final class BeanMapper {

    private BeanMapper() {
    }

    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // Lists, arrays and public fields get no branch of their own, so only getters are read;
        // the real mapper stores a list as children keyed 0, 1, 2 and reads public fields too.
        Map<String, Object> map = new TreeMap<>();
        for (Method method : value.getClass().getMethods()) {
            String name = propertyName(method);
            if (name != null) {
                Object stored = toStored(invoke(method, value));
                if (stored != null) {
                    map.put(name, stored);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** A deep copy of a stored value, so a snapshot does not change with later writes. */
    static Object copy(Object stored) {
        if (!(stored instanceof Map)) {
            return stored;
        }
        Map<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) stored).entrySet()) {
            map.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromStored(Object stored, Class<T> type) {
        if (stored == null) {
            return null;
        }
        Class<?> boxed = box(type);
        if (boxed.isInstance(stored) && !(stored instanceof Number)) {
            return (T) stored;
        }
        if (stored instanceof Number && (Number.class.isAssignableFrom(boxed) || boxed == Object.class)) {
            return (T) narrow((Number) stored, boxed);
        }
        if (boxed == String.class) {
            return (T) stored.toString();
        }
        if (!(stored instanceof Map)) {
            throw new DatabaseException("Can't convert " + stored.getClass().getSimpleName() + " to " + type.getName());
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) stored).entrySet()) {
                set(bean, (String) entry.getKey(), entry.getValue());
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't read " + type.getName() + ": " + e);
        }
    }

    /**
     * When no setter matches, the key is dropped silently; the real mapper also fills public
     * fields and logs a warning for a key it cannot place.
     */
    private static void set(Object bean, String name, Object stored) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                method.invoke(bean, fromStored(stored, method.getParameterTypes()[0]));
                return;
            }
        }
    }

    private static String propertyName(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        int prefix;
        if (name.startsWith("get") && name.length() > 3) {
            prefix = 3;
        } else if (name.startsWith("is") && name.length() > 2 && box(method.getReturnType()) == Boolean.class) {
            prefix = 2;
        } else {
            return null;
        }
        return Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
    }

    private static Object invoke(Method method, Object bean) {
        try {
            return method.invoke(bean);
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't read " + method.getName() + ": " + e);
        }
    }

    private static Object narrow(Number number, Class<?> type) {
        if (type == Integer.class) {
            return number.intValue();
        }
        if (type == Long.class) {
            return number.longValue();
        }
        if (type == Double.class) {
            return number.doubleValue();
        }
        return number;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        return type;
    }
}
