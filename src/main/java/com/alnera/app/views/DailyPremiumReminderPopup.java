/*
 * Shows a reminder dialog with a transparent window background, built from the daily premium
 * notice layout, and calls show() from its own constructor, so callers only construct it. The
 * upgrade button reports to the caller's PremiumFeaturePopupEvents and then cancels the dialog,
 * and the close control dismisses it. Each of the seven link controls passes a fixed ExternalApps
 * URL to callAppInPlayStore, which starts an ACTION_VIEW intent on the constructor's context.
 * ButterKnife fills the upgrade field and wires the @OnClick methods through
 * DailyPremiumReminderPopup_ViewBinding.
 */
package com.alnera.app.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import java.util.Objects;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnera.app.R;
import com.alnera.app.constants.ExternalApps;

public class DailyPremiumReminderPopup extends Dialog {

    @BindView(R.id.dialog_premium_feature_upgrade)
    Button upgrade;
    /**
     * Kept only so callAppInPlayStore can start the link intents after construction.
     */
    private final Context context;

    public DailyPremiumReminderPopup(@NonNull Context context,
                                     PremiumFeaturePopupEvents popupEvents) {
        super(context);
        this.context = context;
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with a null parent because setContentView attaches the view; the suppression
        // covers lint's warning about that null root.
        @SuppressLint("InflateParams") View view =
                layoutInflater.inflate(R.layout.dialog_daily_premium_notice, null, false);

        // requireNonNull turns a missing window into an immediate NullPointerException instead of
        // a later failure.
        Objects.requireNonNull(getWindow())
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);

        // Must follow setContentView, because the binding looks up required ids in the window's
        // decor view and throws if they are not yet there.
        ButterKnife.bind(this);

        show();
        // The upgrade field has no @OnClick, so this lambda is its only click handler; the
        // callback runs before cancel(), so any cancel listener sees the upgrade already handled.
        upgrade.setOnClickListener(un -> {
            popupEvents.upgrade();
            cancel();
        });
    }

    @OnClick(R.id.dialog_daily_premium_notice_close)
    void handleClose() {
        dismiss();
    }

    @OnClick(R.id.link_memi_message)
    void handleMemiMessageBtn() {
        callAppInPlayStore(ExternalApps.MEMI_MESSAGE_APP_URL);
    }

    @OnClick(R.id.link_memi_notify)
    void handleAlneRaBtn() {
        callAppInPlayStore(ExternalApps.MEMI_NOTIFY_APP_URL);
    }

    @OnClick(R.id.link_memi_video)
    void handleMemiVideoBtn() {
        callAppInPlayStore(ExternalApps.MEMI_VIDEO_APP_URL);
    }

    @OnClick(R.id.link_memi_call)
    void handleMemiCallBtn() {
        callAppInPlayStore(ExternalApps.MEMI_CALL_APP_URL);
    }

    @OnClick(R.id.link_memi_profile)
    void handleMemiProfileBtn() {
        callAppInPlayStore(ExternalApps.MEMI_PROFILE_APP_URL);
    }

    @OnClick(R.id.link_memi_voice)
    void handleMemiVoiceBtn() {
        callAppInPlayStore(ExternalApps.MEMI_VOICE_APP_URL);
    }

    @OnClick(R.id.link_memi_draw)
    void handleMemiDrawBtn() {
        callAppInPlayStore(ExternalApps.MEMI_DRAW_APP_URL);
    }

    /**
     * If no installed activity can handle the URL, startActivity throws ActivityNotFoundException
     * out of the click handler.
     */
    private void callAppInPlayStore(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        context.startActivity(i);
    }

    /**
     * Supplied by the caller; upgrade() is invoked once per tap on the upgrade button, just before
     * the dialog cancels.
     */
    public interface PremiumFeaturePopupEvents {
        void upgrade();
    }
}
