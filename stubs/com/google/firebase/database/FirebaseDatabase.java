// Stand-in for Firebase Realtime Database (not served): keeps the values written, under their paths, in memory.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** Path ("a/b/c") to the value written there. */
    private final Map<String, Object> values = new TreeMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }

    /** For a test: every value written so far, by path (a copy). */
    public synchronized Map<String, Object> getValues() {
        return new TreeMap<>(values);
    }

    /** A value replaces whatever was stored at its path and below it. */
    synchronized void setValue(String path, Object value) {
        values.keySet().removeIf(key -> key.equals(path) || key.startsWith(path + "/"));
        if (value != null) values.put(path, value);
    }
}
