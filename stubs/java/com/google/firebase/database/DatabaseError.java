// Stand-in for the Firebase Realtime Database, which is not served here, under the names that the
// app's code uses. It reads its tree from a JSON file: stubs/firebase-database.json, or the file
// that the system property firebase.database.file names. DatabaseError is a read error.
package com.google.firebase.database;

public class DatabaseError {
    private final Exception exception;

    DatabaseError(Exception exception) {
        this.exception = exception;
    }

    public Exception toException() {
        return exception;
    }
}
