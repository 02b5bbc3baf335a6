/*
 * Stand-in for the Firebase Realtime Database client (stubs/): a path in the JSON database file.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class DatabaseReference {
    private static final Set<ValueEventListener> LISTENERS = Collections.newSetFromMap(new IdentityHashMap<ValueEventListener, Boolean>());
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Answers later on the main thread, as the real client does: with the node at this path, or
     * with an error when the database file can't be read as JSON. A listener removed before then
     * hears nothing.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        LISTENERS.add(listener);
        // Posts one read only, of the file as it is when the post runs; Firebase keeps an added
        // listener and calls it again on every change until it is removed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!LISTENERS.contains(listener)) {
                    return;
                }
                String file = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
                Object node;
                try {
                    node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError("Cannot read the database file " + file + ": " + e));
                    return;
                }
                for (String key : path.split("/")) {
                    node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        LISTENERS.remove(listener);
    }
}
