// Stand-in for the Firebase Realtime Database, which is not served here, under the names that the
// app's code uses. It reads its tree from a JSON file: stubs/firebase-database.json, or the file
// that the system property firebase.database.file names. DatabaseReference is a reference to one
// node of the tree; a null path is the root.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the node and hands it, or the read error, to the listener on the main thread. The file
     * does not change while the app runs, so the node is read once.
     */
    public void addValueEventListener(final ValueEventListener listener) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        try (Reader reader = new FileReader(System.getProperty("firebase.database.file", "stubs/firebase-database.json"))) {
            JsonElement root = new JsonParser().parse(reader);
            final DataSnapshot snapshot = new DataSnapshot(path == null ? root : root.getAsJsonObject().get(path));
            mainThread.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError(e);
            mainThread.post(() -> listener.onCancelled(error));
        }
    }
}
