/*
 * Robolectric tests of sign-in and of the subscription screen. Each test starts from
 * AppFixture.reset and launches an activity. It then feeds that activity simulated results from
 * sign-in pickers, billing or the network. It checks what the screen shows, which screen opens
 * next, and the state held by AuthController and MemeiApplication.
 */
package com.alnera.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alnera.app.app.MemeiApplication;
import com.alnera.app.constants.Subscriptions;
import com.alnera.app.controller.AuthController;
import com.alnera.app.screens.MainActivity;
import com.alnera.app.screens.SignIn;
import com.alnera.app.screens.SubscriptionActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static com.alnera.app.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Robolectric's application context, used to build intents and to read colors and system
     * services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts signed out with fresh preferences; tests that need a user call
        // reset(true) themselves.
        reset(false);
    }

    /** Job 17: each provider signs in and opens the main screen; a referral link names the referrer. */
    @Test
    public void signInWithEachProvider() {
        // Fake ID token made of three dot-separated parts, the middle one being the URL-safe
        // Base64 of these claims. The assertions below expect the signed-in email and name to come
        // from these claims.
        String claims = "{\"sub\":\"g-42\",\"email\":\"ann@example.com\",\"name\":\"Ann\"}";
        String idToken = "h." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP) + ".s";
        // The invite carries the referrer's uid as plain text and the display name in Base64. It
        // is passed to SignIn as the link query parameter of the launch URI.
        String invite = "https://alnera.app/invite?uid=ref-7&name=" + Base64.encodeToString("Bea".getBytes(), Base64.NO_WRAP);
        Intent fromLink = new Intent(app, SignIn.class)
                .setData(Uri.parse("https://alnera.page.link/?link=" + Uri.encode(invite)));
        SignIn google = start(SignIn.class, fromLink);
        // The referrer line appears as soon as the screen starts, with the name decoded.
        assertEquals("Referred By: Bea", ((TextView) google.findViewById(R.id.sign_in_referrer)).getText().toString());
        google.findViewById(R.id.sign_in_google_btn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(google).getNextStartedActivityForResult();
        // Answers the picker request with OK and an intent holding only an idToken extra.
        shadowOf(google).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("idToken", idToken));
        // Success starts MainActivity and finishes SignIn, and AuthController keeps the referral
        // seen at launch.
        assertEquals(MainActivity.class.getName(), startedClass(google));
        assertTrue(google.isFinishing());
        assertEquals("ann@example.com", AuthController.getInstance().getUser().getEmail());
        assertEquals("Ann", AuthController.getInstance().referringName());
        assertEquals("ref-7", AuthController.getInstance().getReferrerUID());

        // Signing out between providers keeps the earlier sign-in from satisfying the next check.
        reset(false);
        SignIn facebook = start(SignIn.class);
        facebook.findViewById(R.id.sign_in_facebook_btn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(facebook).getNextStartedActivityForResult();
        // This provider's login answers with an accessToken extra instead of an idToken.
        shadowOf(facebook).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("accessToken", "fb-token"));
        assertEquals(MainActivity.class.getName(), startedClass(facebook));
        assertTrue(AuthController.getInstance().isLoggedIn());

        reset(false);
        SignIn twitter = start(SignIn.class, new Intent(app, SignIn.class)
                .setData(Uri.parse("https://alnera.page.link/?link=" + Uri.encode("https://alnera.app/invite"))));
        // There is no result step here: the click alone signs in. A link without a uid leaves the
        // referrer UID empty.
        twitter.findViewById(R.id.sign_in_twitter_btn).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(twitter));
        assertTrue(AuthController.getInstance().isLoggedIn());
        assertEquals("", AuthController.getInstance().getReferrerUID());
    }

    /** A cancelled Google sign-in shows its error and signs nobody in. */
    @Test
    public void cancelledGoogleSignInShowsTheError() {
        SignIn signIn = start(SignIn.class);
        signIn.findViewById(R.id.sign_in_google_btn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(signIn).getNextStartedActivityForResult();
        // A cancel with no data intent must keep the screen open and show the error code as text.
        shadowOf(signIn).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertFalse(signIn.isFinishing());
        assertFalse(AuthController.getInstance().isLoggedIn());
        assertNotNull(textOnScreen(signIn, "Google Authentication Error: 12501"));
    }

    /** Job 16: plans, a picked card, subscribing and restoring end unpaid; share sends the link. */
    @Test
    public void subscriptionScreenEndsUnpaid() throws Exception {
        // The subscription screen needs a user; signed out, it redirects, as the next test checks.
        reset(true);
        SubscriptionActivity screen = start(SubscriptionActivity.class);
        // The button enables only once the plans are ready, so the test waits for it before
        // reading the layout.
        waitUntil(() -> screen.findViewById(R.id.subscription_btn).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.subscription_list_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.subscription_current_card).getVisibility());

        screen.findViewById(R.id.monthly_card_view).performClick();
        // Selecting a card paints it action_blue and leaves the other cards a different color.
        int blue = app.getColor(R.color.action_blue);
        assertEquals(blue, ((CardView) screen.findViewById(R.id.monthly_card_view)).getCardBackgroundColor().getDefaultColor());
        assertNotEquals(blue, ((CardView) screen.findViewById(R.id.weekly_card_view)).getCardBackgroundColor().getDefaultColor());

        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.subscription_btn).performClick();
        ShadowLooper.idleMainLooper();
        // After subscribing here, the state must stay FREE and no success text may appear.
        assertEquals(Subscriptions.APP_USER_STATE.FREE, MemeiApplication.getInstance().getAppUserState());
        assertNull(textOnScreen(screen, "Subscribed Successfully"));

        screen.findViewById(R.id.subscription_restore_purchases).performClick();
        // With nothing to restore, a toast says so and the restore button hides.
        waitUntil(() -> "No subscriptions found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.subscription_restore_purchases).getVisibility());

        // A store purchase that the server refuses to record is reported and can be restored.
        Constructor<BillingResult> result = BillingResult.class.getDeclaredConstructor(int.class);
        result.setAccessible(true);
        // Hands the screen a purchase directly through its billing callback. The server refuses to
        // record it, so the error text appears, the restore button shows again and the state stays
        // FREE.
        screen.onPurchasesUpdated(result.newInstance(BillingClient.BillingResponseCode.OK), Collections.singletonList(
                new Purchase(Collections.singletonList(Subscriptions.MONTHLY_SUBSCRIPTION_50OFF), "token")));
        waitUntil(() -> textOnScreen(screen, "Your subscription could not be recorded: The purchase could not be verified."
                + " Tap Restore purchases to try again.") != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.subscription_restore_purchases).getVisibility());
        assertEquals(Subscriptions.APP_USER_STATE.FREE, MemeiApplication.getInstance().getAppUserState());

        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.subscription_share_ref_link).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // EXTRA_TEXT is a URI whose link parameter holds the invite, and that invite's uid must be
        // the signed-in user's.
        Uri link = Uri.parse(Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("link"));
        assertEquals(AuthController.getInstance().getUID(), link.getQueryParameter("uid"));

        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.subscription_close).performClick();
        assertTrue(screen.isFinishing());
    }

    /** A signed-out user is sent to sign in; offline the check fails and reconnecting runs it again. */
    @Test
    public void subscriptionCheckNeedsSignInAndRerunsOnReconnect() {
        // When signed out, the screen finishes itself and starts SignIn.
        SubscriptionActivity signedOut = start(SubscriptionActivity.class);
        waitUntil(signedOut::isFinishing);
        assertEquals(SignIn.class.getName(), startedClass(signedOut));

        reset(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after going offline.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SubscriptionActivity screen = start(SubscriptionActivity.class);
        waitUntil(() -> textOnScreen(screen, "Please connect to internet.") != null);
        // Offline, the check cannot run, so the message shows and the state stays UNDETECTED.
        assertEquals(Subscriptions.APP_USER_STATE.UNDETECTED, MemeiApplication.getInstance().getAppUserState());

        shadowOf(cm).setActiveNetworkInfo(online);
        // This broadcast reaches ConnectivityReceiver. With the network back, the state must
        // settle to FREE.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> MemeiApplication.getInstance().getAppUserState() == Subscriptions.APP_USER_STATE.FREE);
    }

    static TextView textOnScreen(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static TextView findText(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals the target exactly,
        // or null when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
