// Stand-in for the Firebase Realtime Database, which is not served here, under the names that the
// app's code uses. It reads its tree from a JSON file: stubs/firebase-database.json, or the file
// that the system property firebase.database.file names. a_2 is a snapshot of one node.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final JsonElement node;

    a_2(JsonElement node) {
        this.node = node;
    }

    public Iterable<a_2> a() {
        List<a_2> children = new ArrayList<>();
        if (node != null && node.isJsonArray()) {
            for (JsonElement child : node.getAsJsonArray()) {
                children.add(new a_2(child));
            }
        }
        return children;
    }

    public <T> T a(Class<T> valueType) {
        return new Gson().fromJson(node, valueType);
    }
}
