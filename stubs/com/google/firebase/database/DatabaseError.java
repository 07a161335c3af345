// Stand-in for the Firebase Realtime Database error type. The in-memory store never cancels a
// read, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }

    public DatabaseException toException() {
        return new DatabaseException("read cancelled");
    }
}
