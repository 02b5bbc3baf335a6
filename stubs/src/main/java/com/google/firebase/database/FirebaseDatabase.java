/*
 * Stand-in for the Firebase Realtime Database client (stubs/, not the real library): the database
 * is a JSON document in the file that the system property "firebase.database.file" names.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        // Takes any path; Firebase rejects '.', '#', '$', '[' and ']'.
        return new DatabaseReference(path);
    }
}
