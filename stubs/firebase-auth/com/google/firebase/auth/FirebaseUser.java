// Stand-in for Firebase Auth's FirebaseUser: the signed-in user of the FirebaseAuth stand-in, whose
// ID token is its uid prefixed with "token-", handed out as a completed Task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * getIdToken ignores forceRefresh and never fails or contacts a server, unlike Firebase.
 */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("token-" + uid));
    }
}
