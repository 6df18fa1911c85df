// Stand-in for the Firebase Realtime Database, which is not served here, under the names that the
// app's code uses. It reads its tree from a JSON file: stubs/firebase-database.json, or the file
// that the system property firebase.database.file names. ValueEventListener is the listener for a
// node's value.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
