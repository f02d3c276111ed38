/*
 * Stores and reads single values by key in the private preferences file "share_data". putValue
 * picks the typed setter from the value's runtime class and writes through EditorApplier, while
 * getValue picks the typed getter from the default value's class, so a read must pass a default of
 * the same type that was written.
 */
package com.test.callpolice.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;


public class Prefs {

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences settings = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is saved as its toString() text, so it must later be read back with a
            // String default.
            editor.putString(key, value.toString());
        }
        EditorApplier.applyOrCommit(editor);
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return appSharedPrefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return appSharedPrefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return appSharedPrefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return appSharedPrefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return appSharedPrefs.getLong(key, (Long) defaultValue);
        }
        // A null default or any other type returns null without reading the file.
        return null;
    }

    /**
     * Looks up Editor.apply() once by reflection when the class loads. It falls back to commit()
     * when that method is absent or its invocation throws; apply writes to disk asynchronously,
     * while commit blocks.
     */
    private static class EditorApplier {
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    // Returning here skips the commit below, so the change is not written twice.
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }
}
