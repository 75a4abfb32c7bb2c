/*
 * Connects SettingsFragment's annotated fields and click methods to views in its layout, and
 * removes those links in unbind. The constructor looks up each required view by ID, casts it into
 * the matching field, and for four views installs a DebouncingOnClickListener that calls the
 * fragment's method. It keeps those four views so unbind can detach their listeners. unbind can
 * run only once, since target is cleared first and a second call throws.
 */
package com.alnera.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.app.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Stored only so unbind can remove the click listener; the same holds for the three view fields
   * below.
   */
  private View voiceSmsRingtoneView;

  private View setblurbgView;

  private View clearSmsFileView;

  private View appsToSaveView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from the layout; the description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.voiceSmsRingtone, "field 'voiceSmsRingtone' and method 'onRingtoneButton'");
    target.voiceSmsRingtone = Utils.castView(view, R.id.voiceSmsRingtone, "field 'voiceSmsRingtone'", Button.class);
    voiceSmsRingtoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRingtoneButton();
      }
    });
    // No click listener is installed here, because initView attaches its own change listener.
    target.settimeswitch = Utils.findRequiredViewAsType(source, R.id.setdate_time, "field 'settimeswitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.setblurbg, "field 'setblurbg' and method 'setBlurBG'");
    target.setblurbg = Utils.castView(view, R.id.setblurbg, "field 'setblurbg'", Switch.class);
    setblurbgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBlurBG();
      }
    });
    target.notificationLogging = Utils.findRequiredViewAsType(source, R.id.settings_fragment_notification_logging, "field 'notificationLogging'", Switch.class);
    view = Utils.findRequiredView(source, R.id.clearSmsFile, "method 'clearSmsRingtone'");
    clearSmsFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSmsRingtone();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_fragment_apps_to_save, "method 'onAppsToSavePress'");
    appsToSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppsToSavePress();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A cleared target means unbind already ran, so a repeat call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so the views are no longer referenced after unbinding.
    target.voiceSmsRingtone = null;
    target.settimeswitch = null;
    target.setblurbg = null;
    target.notificationLogging = null;

    voiceSmsRingtoneView.setOnClickListener(null);
    voiceSmsRingtoneView = null;
    setblurbgView.setOnClickListener(null);
    setblurbgView = null;
    clearSmsFileView.setOnClickListener(null);
    clearSmsFileView = null;
    appsToSaveView.setOnClickListener(null);
    appsToSaveView = null;
  }
}
