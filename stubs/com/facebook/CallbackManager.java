// Stand-in for the Facebook SDK's callback manager: hands the login activity's result (extra
// "accessToken") to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.login.LoginResult;

public class CallbackManager {
    /** The request code the login activity is started with. */
    public static final int LOGIN_REQUEST_CODE = 0xface;
    private FacebookCallback<LoginResult> callback;

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || callback == null) return false;
        String token = data == null ? null : data.getStringExtra("accessToken");
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (TextUtils.isEmpty(token)) {
            callback.onError(new FacebookException("Login returned no access token"));
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(token)));
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
