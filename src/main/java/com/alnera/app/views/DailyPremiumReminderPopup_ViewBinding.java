/*
 * Connects a DailyPremiumReminderPopup to the views of its layout. The constructor finds the
 * upgrade Button and stores it in the popup's field, then finds eight clickable views by id and
 * gives each a debouncing listener that calls the matching handler method on the popup. Each of
 * those views is kept in a field so that unbind can later remove its listener. unbind clears the
 * popup's field, the eight listeners and all held references, and it may run only once.
 */
package com.alnera.app.views;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.app.R;

public class DailyPremiumReminderPopup_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; that null is also how a second unbind call is detected.
     */
    private DailyPremiumReminderPopup target;
    /**
     * This field and the seven below exist only so unbind can detach the listeners it attached.
     */
    private View closeView;
    private View memiMessageView;
    private View alneRaView;
    private View memiVideoView;
    private View memiCallView;
    private View memiProfileView;
    private View memiVoiceView;
    private View memiDrawView;

    /**
     * Uses the window's decor view as the lookup root, so the popup's content view must already be
     * set or the required lookups throw.
     */
    public DailyPremiumReminderPopup_ViewBinding(DailyPremiumReminderPopup target) {
        this(target, target.getWindow().getDecorView());
    }

    public DailyPremiumReminderPopup_ViewBinding(final DailyPremiumReminderPopup target,
                                                 View source) {
        this.target = target;
        // Throws if the id is missing or the view is not a Button; the quoted description is used
        // in that error message.
        target.upgrade = Utils.findRequiredViewAsType(source,
                R.id.dialog_premium_feature_upgrade,
                "field 'upgrade'",
                Button.class);

        View close = Utils.findRequiredView(source, R.id.dialog_daily_premium_notice_close,
                "method 'handleClose'");
        closeView = close;
        // The debouncing listener drops a click that arrives before the previous debounced click
        // is re-enabled on the main thread, so a quick double tap runs the handler once.
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClose();
            }
        });

        View handleMemiMessageBtn = Utils.findRequiredView(source, R.id.link_memi_message,
                "method 'handleMemiMessageBtn'");
        memiMessageView = handleMemiMessageBtn;
        handleMemiMessageBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleMemiMessageBtn();
            }
        });

        // The notify link id is routed to handleAlneRaBtn, which opens MEMI_NOTIFY_APP_URL; the
        // held view is stored in alneRaView.
        View handleAlneRaBtn = Utils.findRequiredView(source, R.id.link_memi_notify,
                "method 'handleAlneRaBtn'");
        alneRaView = handleAlneRaBtn;
        handleAlneRaBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleAlneRaBtn();
            }
        });

        // Despite the local variable's name, this is the video link and calls handleMemiVideoBtn.
        View handleMemiVideNotifyBtn = Utils.findRequiredView(source, R.id.link_memi_video,
                "method 'handleMemiVideoBtn'");
        memiVideoView = handleMemiVideNotifyBtn;
        handleMemiVideNotifyBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleMemiVideoBtn();
            }
        });

        View handleAlneRaCallBtn = Utils.findRequiredView(source, R.id.link_memi_call,
                "method 'handleMemiCallBtn'");
        memiCallView = handleAlneRaCallBtn;
        handleAlneRaCallBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleMemiCallBtn();
            }
        });

        View handleMemiProfileBtn = Utils.findRequiredView(source, R.id.link_memi_profile,
                "method 'handleMemiProfileBtn'");
        memiProfileView = handleMemiProfileBtn;
        handleMemiProfileBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleMemiProfileBtn();
            }
        });

        View handleMemiVoiceBtn = Utils.findRequiredView(source, R.id.link_memi_voice,
                "method 'handleMemiVoiceBtn'");
        memiVoiceView = handleMemiVoiceBtn;
        handleMemiVoiceBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleMemiVoiceBtn();
            }
        });

        View handleMemiDrawBtn = Utils.findRequiredView(source, R.id.link_memi_draw,
                "method 'handleMemiDrawBtn'");
        memiDrawView = handleMemiDrawBtn;
        handleMemiDrawBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleMemiDrawBtn();
            }
        });
    }

    /**
     * Example: the first call clears everything; a second call finds target null and throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        DailyPremiumReminderPopup target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the views so that a later call is rejected even though the view
            // fields are nulled afterwards.
            this.target = null;
            target.upgrade = null;
            // Removing the listener stops later taps from reaching the popup's handlers through
            // this binding.
            closeView.setOnClickListener(null);
            closeView = null;
            memiMessageView.setOnClickListener(null);
            memiMessageView = null;
            alneRaView.setOnClickListener(null);
            alneRaView = null;
            memiVideoView.setOnClickListener(null);
            memiVideoView = null;
            memiCallView.setOnClickListener(null);
            memiCallView = null;
            memiProfileView.setOnClickListener(null);
            memiProfileView = null;
            memiVoiceView.setOnClickListener(null);
            memiVoiceView = null;
            memiDrawView.setOnClickListener(null);
            memiDrawView = null;
        }
    }
}
