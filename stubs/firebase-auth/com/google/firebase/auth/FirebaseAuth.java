// Stand-in for Firebase Auth's FirebaseAuth (firebase-auth is not served; a sign-in service is not
// rebuilt here). Who is signed in comes from the system property "firebase.user"; without it
// nobody is, and getCurrentUser() is null.
package com.google.firebase.auth;

/**
 * getCurrentUser builds a new FirebaseUser on every call, rereading the property.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("firebase.user");
        return uid == null || uid.isEmpty() ? null : new FirebaseUser(uid);
    }
}
