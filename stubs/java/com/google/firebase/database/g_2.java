// Stand-in for the Firebase Realtime Database, which is not served here, under the names that the
// app's code uses. It reads its tree from a JSON file: stubs/firebase-database.json, or the file
// that the system property firebase.database.file names. g_2 is the database and also a reference
// to one of its nodes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;

public class g_2 {
    private final String path;

    private g_2(String path) {
        this.path = path;
    }

    public static g_2 b() {
        return new g_2(null);
    }

    public g_2 a(String child) {
        return new g_2(child);
    }

    /**
     * Reads the node once and hands it, or the read error, to the listener on the main thread.
     */
    public void a(final p listener) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        try (Reader reader = new FileReader(System.getProperty("firebase.database.file", "stubs/firebase-database.json"))) {
            JsonElement root = new JsonParser().parse(reader);
            final a_2 snapshot = new a_2(path == null ? root : root.getAsJsonObject().get(path));
            mainThread.post(() -> listener.a(snapshot));
        } catch (Exception e) {
            final b_2 error = new b_2(e);
            mainThread.post(() -> listener.a(error));
        }
    }
}
