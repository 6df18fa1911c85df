// Stand-in for the Firebase Realtime Database, which is not served here, under the names that the
// app's code uses. It reads its tree from a JSON file: stubs/firebase-database.json, or the file
// that the system property firebase.database.file names. FirebaseDatabase is the database.
package com.google.firebase.database;

public class FirebaseDatabase {
    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
