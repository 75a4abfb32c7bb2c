// Stand-in for Firebase Auth, kept in this process: a credential signs in the user its token
// names (a JWT's sub, email and name claims, or the opaque token itself); an empty token fails.
// The OAuth web flow (Twitter) has no browser here and signs in a new user of that provider.
package com.google.firebase.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (TextUtils.isEmpty(credential.token)) {
            return Tasks.forException(new Exception("The " + credential.provider + " credential is empty."));
        }
        String subject = credential.token;
        String email = null;
        String name = null;
        String[] parts = credential.token.split("\\.");
        if (parts.length == 3) {
            try {
                JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
                subject = claims.optString("sub", subject);
                email = claims.optString("email", null);
                name = claims.optString("name", null);
            } catch (Exception e) {
                return Tasks.forException(new Exception("The " + credential.provider + " token is malformed."));
            }
        }
        return signIn(credential.provider, subject, email, name);
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return signIn(provider.providerId, UUID.randomUUID().toString(), null, null);
    }

    private Task<AuthResult> signIn(String provider, String subject, String email, String name) {
        String uid = UUID.nameUUIDFromBytes((provider + ":" + subject).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        currentUser = new FirebaseUser(uid, email, name);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public void signOut() {
        currentUser = null;
    }
}
