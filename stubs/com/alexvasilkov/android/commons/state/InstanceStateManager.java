// Stand-in for com.alexvasilkov:android-commons, which is not served here: saves the object's
// fields marked with @InstanceState into a Bundle and restores them from it.
package com.alexvasilkov.android.commons.state;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;

public final class InstanceStateManager {
    private InstanceStateManager() {
    }

    public static void saveInstanceState(Object obj, Bundle outState) {
        if (outState == null) return;
        for (Class<?> type = obj.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(InstanceState.class)) continue;
                Object value = get(field, obj);
                String key = type.getName() + "." + field.getName();
                if (value instanceof Parcelable) {
                    outState.putParcelable(key, (Parcelable) value);
                } else if (value == null || value instanceof Serializable) {
                    outState.putSerializable(key, (Serializable) value);
                }
            }
        }
    }

    public static void restoreInstanceState(Object obj, Bundle savedState) {
        if (savedState == null) return;
        for (Class<?> type = obj.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                String key = type.getName() + "." + field.getName();
                if (field.isAnnotationPresent(InstanceState.class) && savedState.containsKey(key)) {
                    try {
                        field.setAccessible(true);
                        field.set(obj, savedState.get(key));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    private static Object get(Field field, Object obj) {
        try {
            field.setAccessible(true);
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
