/*
 * Runs the sign-in screen, offering Google, Facebook and Twitter, and each path ends in an
 * AuthController call that receives the provider credential and the referrer uid refUID. Each
 * button shows the non-cancelable loader, and the three AuthController success callbacks all call
 * routeAuthenticatedUser, which opens MainActivity and finishes this screen. Google's result
 * arrives through onActivityResult under GOOGLE_SIGN_IN_REQUEST. Facebook's result comes through
 * the same method via fbCallbackManager into this class's FacebookCallback methods, and Twitter's
 * comes straight from AuthController. refUID is filled asynchronously from a Firebase dynamic link
 * found in the launch intent.
 */
package com.alnera.app.screens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.alnera.app.R;
import com.alnera.app.controller.AuthController;
import com.alnera.app.services.Notifier;

import java.util.Arrays;

public class SignIn extends AppCompatActivity implements FacebookCallback<LoginResult> {

    @BindView(R.id.sign_in_google_btn)
    TextView googleBtn;

    @BindView(R.id.sign_in_facebook_btn)
    TextView facebookBtn;

    @BindView(R.id.sign_in_twitter_btn)
    TextView twitterBtn;

    @BindView(R.id.sign_in_referrer)
    TextView referrer;

    @BindView(R.id.termCheckBoxText)
    TextView checkBoxText;

    /**
     * Built in onCreate to request an ID token for the default_web_client_id resource plus the
     * email address; its sign-in intent drives the Google path.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseDynamicLinks firebaseDynamicLinks;

    private AuthController authController;
    private CallbackManager fbCallbackManager;
    private OAuthProvider.Builder twitterProvider;

    private ProgressDialog loader;

    /**
     * Sent with every AuthController call; a sign-in started before the dynamic-link lookup
     * succeeds sends the empty default.
     */
    private String refUID = "";

    /**
     * onActivityResult matches this code to hand the result to handleSignInResult.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST = 1995;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        hideSystemUI();
        checkBoxText.setText(Html.fromHtml("I agree to the <a href='https://legal.example/index.php/privacy-policy-4/'>Terms of Service</a>"));
        checkBoxText.setMovementMethod(LinkMovementMethod.getInstance());
        authController = AuthController.getInstance();
        firebaseDynamicLinks = FirebaseDynamicLinks.getInstance();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // The SDK is initialized before the callback manager and the LoginManager registration
        // that follow.
        FacebookSdk.sdkInitialize(getApplicationContext());

        fbCallbackManager = CallbackManager.Factory.create();
        // Results reach this class's onSuccess, onCancel and onError only because onActivityResult
        // forwards every result to fbCallbackManager.
        LoginManager.getInstance().registerCallback(fbCallbackManager, this);
        twitterProvider = OAuthProvider.newBuilder("twitter.com");

        // Not cancelable, so the user can't dismiss it while a provider or AuthController call is
        // pending; the callbacks below hide it.
        loader = new ProgressDialog(this);
        loader.setMessage("Authenticating...");
        loader.setCancelable(false);


        // refUID stays "" unless the activity was opened through a dynamic link with a uid. The
        // Base64-decoded name parameter is only displayed, and only when it decodes.
        firebaseDynamicLinks.getDynamicLink(getIntent())
                .addOnSuccessListener(pendingDynamicLinkData -> {
                    if(pendingDynamicLinkData != null) {
                        Uri deepLink = pendingDynamicLinkData.getLink();
                        String uid = deepLink.getQueryParameter("uid");
                        refUID = uid != null ? uid : "";
                        String name = deepLink.getQueryParameter("name");
                        if (name != null) {
                            try {
                                // URL_SAFE expects the '-' and '_' alphabet used in links; new
                                // String then uses the platform default charset.
                                byte[] decodedBytes = Base64.decode(name, Base64.URL_SAFE);
                                String decodedName = new String(decodedBytes);
                                referrer.setText("Referred By: " + decodedName);
                            } catch (IllegalArgumentException e) {
                                // not Base64: no referrer is shown
                            }
                        }
                    }
                });

        // The label and left icon are set in code, and the drawable keeps its intrinsic size.
        twitterBtn.setText("Twitter");
        Drawable img = getDrawable(R.drawable.ic_twitter);
        twitterBtn.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
    }

    private void hideSystemUI(){
        // Lays content out behind the status and navigation bars and hides both; IMMERSIVE keeps
        // them hidden until the user swipes in from an edge.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_FULLSCREEN
                |View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @OnClick(R.id.sign_in_google_btn)
    void initGoogleSign() {
        // The account chooser runs as a separate activity, and its result comes back in
        // onActivityResult under GOOGLE_SIGN_IN_REQUEST.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN_REQUEST);
        loader.show();
    }

    @OnClick(R.id.sign_in_facebook_btn)
    void initFacebookSign(){
        // Asks for the email and public_profile read permissions; the outcome arrives via
        // onActivityResult and fbCallbackManager at onSuccess, onCancel or onError.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        loader.show();
    }

    @OnClick(R.id.sign_in_twitter_btn)
    void initTwitter(){
        loader.show();
        // Twitter has no activity result here: AuthController gets the provider builder and this
        // activity and reports back through the callback.
        authController.authenticateWithTwitter(twitterProvider, SignIn.this, refUID, new AuthController.AuthCallBack() {
            @Override
            public void onSuccess(FirebaseUser user) {
                loader.hide();
                routeAuthenticatedUser();
            }

            @Override
            public void onFailure(String err) {
                loader.hide();
                Notifier.showMessage("Twitter Authentication Error: " + err, false, SignIn.this);
            }
        });
    }

    private void routeAuthenticatedUser(){
        Intent intent = new Intent(SignIn.this, MainActivity.class);
        startActivity(intent);
        // finish removes this screen, so Back from MainActivity does not return to sign-in.
        finish();
    }

    private void handleFacebookSignInResult(LoginResult result){
        // The Facebook access token and refUID go to AuthController; the loader shown by
        // initFacebookSign is hidden in both outcomes.
        authController.authenticateWithFacebook(result.getAccessToken(), refUID, new AuthController.AuthCallBack() {
            @Override
            public void onSuccess(FirebaseUser user) {
                loader.hide();
                routeAuthenticatedUser();
            }

            @Override
            public void onFailure(String err) {
                loader.hide();
                Notifier.showMessage("Facebook Authentication Error: " + err, false, SignIn.this);

            }
        });

    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        try {
            // getResult throws ApiException when Google sign-in failed or was cancelled; the catch
            // below hides the loader and shows the status code.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            authController.authenticateWithGoogle(account, refUID, new AuthController.AuthCallBack() {
                @Override
                public void onSuccess(FirebaseUser user) {
                    routeAuthenticatedUser();
                    Log.d("Auth With Google", user.getEmail());
                }

                @Override
                public void onFailure(String err) {
                    // On this path the error is only logged, with no message shown.
                    loader.hide();
                    Log.e("Auth With Google", err);
                }
            });
        } catch (ApiException e) {
            loader.hide();
            Log.e("Auth With Google", "signInResult:failed code=" + e.getStatusCode());
            Notifier.showMessage("Google Authentication Error: " + e.getStatusCode(), false, SignIn.this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, not only Facebook's, so a Facebook login's result reaches the
        // FacebookCallback methods; the Google code is checked afterwards.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN_REQUEST) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        handleFacebookSignInResult(loginResult);
    }

    @Override
    public void onCancel() {
        // A cancelled Facebook login only hides the loader and shows no message.
        loader.hide();
    }

    @Override
    public void onError(FacebookException error) {
        loader.hide();
        Notifier.showMessage("Facebook Authentication Error: " + error.getMessage(), false, SignIn.this);
    }

    @Override
    protected void onDestroy(){
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        loader.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
