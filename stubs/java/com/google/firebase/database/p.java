// Stand-in for the Firebase Realtime Database, which is not served here, under the names that the
// app's code uses. It reads its tree from a JSON file: stubs/firebase-database.json, or the file
// that the system property firebase.database.file names. p is the listener for a node's value.
package com.google.firebase.database;

public interface p {
    void a(a_2 snapshot);

    void a(b_2 error);
}
