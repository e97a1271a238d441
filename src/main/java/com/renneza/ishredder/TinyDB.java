/*
 * Stores app settings in the default SharedPreferences and adds encodings for types that
 * SharedPreferences cannot hold. Scalars are stored natively. String lists, long lists and string
 * sets are joined with one fixed separator into a single string and split again on read. Objects
 * become Gson JSON, and object lists become JSON strings joined the same way. Each put method
 * opens its own editor and applies it immediately, so no later call is needed to save a write.
 */
package com.renneza.ishredder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TinyDB {

    /**
     * Default preferences for the context given to the constructor; every read and write here goes
     * through this one instance.
     */
    private final SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    private void checkForNullKey(String key) {
        Objects.requireNonNull(key);
    }

    private void checkForNullValue(String value) {
        Objects.requireNonNull(value);
    }

    public void apply() {
        preferences.edit().apply();
    }

    /**
     * Removes every key in the default preferences file, including keys that were not written
     * through this class.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    public boolean commit() {
        return preferences.edit().commit();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Reading into a set collapses duplicates and loses the stored order. A missing key reads as
     * an empty string, which splits into no items and gives an empty set.
     */
    public HashSet<String> getHashSetString(String key) {
        List<String> myList = new ArrayList<>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), "‚‗‚")));
        return new HashSet<>(myList);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Every piece must parse as a long, or Long.parseLong throws NumberFormatException partway
     * through. A missing key splits into no pieces and gives an empty list.
     */
    public ArrayList<Long> getListLong(String key) {
        String[] myList = TextUtils.split(preferences.getString(key, ""), "‚‗‚");
        ArrayList<Long> arrayToList = new ArrayList<>();
        for (String item : myList)
            arrayToList.add(Long.parseLong(item));
        return arrayToList;
    }

    /**
     * Reverses putListObject. It splits the stored value into JSON strings and decodes each one as
     * mClass, so every element must have been written from that class.
     */
    public ArrayList<Object> getListObject(String key, Class<?> mClass) {
        Gson gson = new Gson();
        ArrayList<String> objStrings = getListString(key);
        ArrayList<Object> playerList = new ArrayList<>();

        for (String jObjString : objStrings) {
            Object value = gson.fromJson(jObjString, mClass);
            playerList.add(value);
        }
        return playerList;
    }

    public ArrayList<String> getListString(String key) {
        return new ArrayList<>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), "‚‗‚")));
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * If Gson decodes the stored text to null, requireNonNull throws NullPointerException instead
     * of returning null to the caller.
     */
    public Object getObject(String key, Class<?> mClass) {
        String json = getString(key, "");
        Object value = new Gson().fromJson(json, mClass);
        Objects.requireNonNull(value);
        return value;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        checkForNullKey(key);
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putHashSetString(String key, HashSet<String> value) {
        checkForNullKey(key);
        preferences.edit().putString(key, TextUtils.join("‚‗‚", value)).apply();
    }

    public void putInt(String key, int value) {
        checkForNullKey(key);
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * join writes each Long in its decimal text form, which getListLong parses back.
     */
    public void putListLong(String key, ArrayList<Long> value) {
        checkForNullKey(key);
        preferences.edit().putString(key, TextUtils.join("‚‗‚", value)).apply();
    }

    /**
     * Converts each element to JSON and stores the list through putListString. A call with an
     * ArrayList<Object> argument binds here rather than to the Collection overload.
     */
    public void putListObject(String key, ArrayList<Object> objArray) {
        checkForNullKey(key);
        Gson gson = new Gson();
        ArrayList<String> objStrings = new ArrayList<>();
        for (Object obj : objArray)
            objStrings.add(gson.toJson(obj));
        putListString(key, objStrings);
    }

    /**
     * Uses the same encoding for any collection, so getListObject reads the result back in the
     * collection's iteration order.
     */
    public void putListObject(String key, Collection<?> objArray) {
        checkForNullKey(key);
        Gson gson = new Gson();
        ArrayList<String> objStrings = new ArrayList<>();
        for (Object obj : objArray)
            objStrings.add(gson.toJson(obj));
        putListString(key, objStrings);
    }

    /**
     * Items must not contain the separator, or they come back as extra items on read.
     */
    public void putListString(String key, ArrayList<String> stringArray) {
        checkForNullKey(key);
        preferences.edit().putString(key, TextUtils.join("‚‗‚", stringArray)).apply();
    }

    public void putLong(String key, long value) {
        checkForNullKey(key);
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Read this back with getObject and the same class so that Gson can rebuild it.
     */
    public void putObject(String key, Object obj) {
        checkForNullKey(key);
        Gson gson = new Gson();
        putString(key, gson.toJson(obj));
    }

    /**
     * A null key or value throws NullPointerException before the editor is opened.
     */
    public void putString(String key, String value) {
        checkForNullKey(key);
        checkForNullValue(value);
        preferences.edit().putString(key, value).apply();
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).apply();
    }
}
