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

/**
 * Dialog that displays itself as soon as it is constructed; callers get it already on screen and
 * receive upgrade taps through PremiumFeaturePopupEvents.
 */
public class DailyPremiumReminderPopup extends Dialog {

    @BindView(R.id.dialog_premium_feature_upgrade)
    Button upgrade;
    private final Context context;

    public DailyPremiumReminderPopup(@NonNull Context context,
                                     PremiumFeaturePopupEvents popupEvents) {
        super(context);
        this.context = context;
        LayoutInflater layoutInflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view =
                layoutInflater.inflate(R.layout.dialog_daily_premium_notice, null, false);

        // Throws NullPointerException if the dialog has no window. The transparent background lets
        // the layout's own shape show instead of the default dialog frame.
        Objects.requireNonNull(getWindow())
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);

        // Must run after setContentView so the views exist, and before the upgrade listener below,
        // because upgrade is null until bound.
        ButterKnife.bind(this);

        show();
        // Calls the callback first, then cancel(), so any cancel listener also fires, unlike the
        // close button's dismiss().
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
        String url = "https://play.google.com/store/apps/details?id=e.memeimessage.app";
        callAppInPlayStore(url);
    }

    @OnClick(R.id.link_memi_notify)
    void handleAlneRaBtn() {
        String url = "https://play.google.com/store/apps/details?id=com.alnera.app";
        callAppInPlayStore(url);
    }

    @OnClick(R.id.link_memi_video)
    void handleMemiVideoBtn() {
        String url = "https://play.google.com/store/apps/details?id=com.memivideo.audio4video";
        callAppInPlayStore(url);
    }

    @OnClick(R.id.link_memi_call)
    void handleMemiCallBtn() {
        String url = "https://play.google.com/store/apps/details?id=com.memicall.app";
        callAppInPlayStore(url);
    }

    @OnClick(R.id.link_memi_profile)
    void handleMemiProfileBtn() {
        String url = "https://play.google.com/store/apps/details?id=com.memiprofile.app";
        callAppInPlayStore(url);
    }

    @OnClick(R.id.link_memi_voice)
    void handleMemiVoiceBtn() {
        String url = "https://play.google.com/store/apps/details?id=e.memivoice.app";
        callAppInPlayStore(url);
    }

    @OnClick(R.id.link_memi_draw)
    void handleMemiDrawBtn() {
        String url = "https://play.google.com/store/apps/details?id=com.memidraw.app";
        callAppInPlayStore(url);
    }

    /**
     * Each store link opens through an ACTION_VIEW intent started from the constructor's context.
     */
    private void callAppInPlayStore(String url) {
        Intent i = new Intent("android.intent.action.VIEW",
                Uri.parse(url));
        context.startActivity(i);
    }

    public interface PremiumFeaturePopupEvents {
        void upgrade();
    }
}
