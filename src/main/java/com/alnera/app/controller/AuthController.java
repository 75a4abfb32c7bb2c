/*
 * Keeps one shared controller that signs users in to Firebase Auth with Google, Facebook or a
 * Twitter OAuth flow, and exposes the current Firebase user. Each sign-in first stores the
 * referrer uid the caller passes, then reports the outcome of the Firebase task through an
 * AuthCallBack. On success the callback gets the signed-in user, and on failure the exception
 * message. The stored referrer lives only in memory on this instance, and
 * SubscriptionController.rewardReferrer reads it later.
 */
package com.alnera.app.controller;

import android.app.Activity;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.OAuthProvider;

/**
 * Signs the user in to Firebase Auth with Google, Facebook or Twitter and keeps the uid of the
 * user who referred them.
 */
public class AuthController {
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one instance.
     */
    private static AuthController instance;
    private final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    /**
     * Empty until a sign-in method runs. Each later attempt overwrites it, even one that fails.
     */
    private String referrerUID = "";

    public static synchronized AuthController getInstance() {
        if (instance == null) instance = new AuthController();
        return instance;
    }

    public void authenticateWithGoogle(GoogleSignInAccount account, String refUID, AuthCallBack callBack) {
        // The Google ID token is the whole credential; no access token is passed.
        signIn(GoogleAuthProvider.getCredential(account.getIdToken(), null), refUID, callBack);
    }

    public void authenticateWithFacebook(AccessToken token, String refUID, AuthCallBack callBack) {
        signIn(FacebookAuthProvider.getCredential(token.getToken()), refUID, callBack);
    }

    public void authenticateWithTwitter(OAuthProvider.Builder provider, Activity activity, String refUID, AuthCallBack callBack) {
        referrerUID = refUID;
        // Twitter opens its own sign-in screen on the given activity through the provider flow,
        // instead of using a prebuilt credential.
        report(firebaseAuth.startActivityForSignInWithProvider(activity, provider.build()), callBack);
    }

    private void signIn(AuthCredential credential, String refUID, AuthCallBack callBack) {
        referrerUID = refUID;
        report(firebaseAuth.signInWithCredential(credential), callBack);
    }

    private void report(Task<AuthResult> task, AuthCallBack callBack) {
        // Only one of the two listeners fires for a task. The failure message passed on may be
        // null.
        task.addOnSuccessListener(result -> callBack.onSuccess(result.getUser()))
                .addOnFailureListener(e -> callBack.onFailure(e.getMessage()));
    }

    public boolean isLoggedIn() {
        return firebaseAuth.getCurrentUser() != null;
    }

    public FirebaseUser getUser() {
        return firebaseAuth.getCurrentUser();
    }

    public String getUID() {
        // Returns "" instead of null when signed out, so callers can pass the value straight on.
        return isLoggedIn() ? getUser().getUid() : "";
    }

    public String getReferrerUID() {
        return referrerUID;
    }

    /**
     * The name shown to people this user invites: the display name, else the e-mail, else "".
     */
    public String referringName() {
        FirebaseUser user = getUser();
        if (user == null) return "";
        // Only a null display name falls through to the e-mail; an empty display name is returned
        // as it is.
        if (user.getDisplayName() != null) return user.getDisplayName();
        return user.getEmail() == null ? "" : user.getEmail();
    }

    public void logOut() {
        firebaseAuth.signOut();
    }

    public interface AuthCallBack {
        void onSuccess(FirebaseUser user);

        void onFailure(String err);
    }
}
