// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Keys may not hold '.', '#', '$', '[' or ']'. */
    public DatabaseReference child(String pathString) {
        String childPath = path;
        for (String key : pathString.split("/")) {
            if (key.isEmpty()) continue;
            if (key.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid key in path: " + pathString);
            }
            childPath = childPath.isEmpty() ? key : childPath + "/" + key;
        }
        return new DatabaseReference(database, childPath);
    }

    /** Stores the value at once; the listener is told on the main looper. */
    public void setValue(Object value, CompletionListener listener) {
        // The object is kept as given, while the SDK first converts it to maps and primitives.
        database.setValue(path, value);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(null, this));
        }
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
