/*
 * Saves and reads strings, booleans, ints and serializable objects in one private
 * SharedPreferences file, whose name is derived once from the package name and then cached. Each
 * save commits synchronously before returning, and the commit result is ignored. Objects are
 * written with Java serialization, Base64-encoded and stored as strings, and readObject reverses
 * saveObject. Failures on either side are swallowed: a failed save leaves the old value in place,
 * and a failed read returns null.
 */
package com.melvetix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PreferencesUtil {
    private static final String TAG = PreferencesUtil.class.getSimpleName();

    /**
     * Set on the first call and reused for every later context without checking it again.
     */
    private static String sSharedName = null;

    private static String getSharedName(Context context) {
        if (sSharedName == null) {
            // Example: package a.b.c gives the file name A_B_C.
            sSharedName = context.getPackageName().replace(".", "_").toUpperCase();
        }
        return sSharedName;
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString(key, value);
        preferencesEditor.commit();
    }

    /**
     * The third parameter is the default returned when the key is absent; readBoolean and readInt
     * work the same way.
     */
    public static String readString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);
        return preferences.getString(key, value);
    }

    /**
     * A null Boolean throws a NullPointerException when it is unboxed for putBoolean.
     */
    public static void saveBoolean(Context context, String key, Boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean(key, value);
        preferencesEditor.commit();
    }

    public static boolean readBoolean(Context context, String key, Boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);
        return preferences.getBoolean(key, value);
    }

    public static void saveInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt(key, value);
        preferencesEditor.commit();
    }

    public static int readInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);
        return preferences.getInt(key, value);
    }

    public static void saveObject(Context context, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            // Null is stored as a string placeholder instead of serialized bytes.
            if (value == null) {
                editor.putString(key, "");
                editor.commit();
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    // The value must be Serializable; otherwise writeObject throws
                    // NotSerializableException, an IOException, and nothing is committed.
                    ObjectOutputStream oos = new ObjectOutputStream(baos);
                    oos.writeObject(value);
                    // Base64 keeps the binary serialization stream intact inside a string
                    // preference.
                    String strEncode = new String(Base64.encode(baos.toByteArray()));
                    editor.putString(key, strEncode);
                    editor.commit();
                } catch (IOException e) {
                }
            }
        }
    }

    public static Object readObject(Context context, String key) {
        Object rObj = null;
        String strEncode = context.getSharedPreferences(getSharedName(context), Context.MODE_PRIVATE).getString(key, "");
        // When Util.isStringEmpty reports the stored string as empty, decoding is skipped and null
        // is returned.
        if (!Util.isStringEmpty(strEncode)) {
            byte[] base64 = Base64.decode(strEncode.getBytes());
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            try {
                ObjectInputStream bis = new ObjectInputStream(bais);
                try {
                    // The stored object's class must be loadable; otherwise ClassNotFoundException
                    // leaves the result null.
                    rObj = bis.readObject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
            }
        }
        return rObj;
    }
}
