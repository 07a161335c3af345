// Stand-in for the Firebase Realtime Database exception: the error of a cancelled read.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    DatabaseException(String message) {
        super(message);
    }
}
