/*
 * Binds the five TextViews of SignIn by id and attaches click listeners to the Google, Facebook
 * and Twitter buttons that call initGoogleSign, initFacebookSign and initTwitter. Each clickable
 * view is also kept in its own field so that unbind can detach its listener after the activity's
 * fields are cleared. unbind can run once, and a second call throws.
 */
package com.alnera.app.screens;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.app.R;

public class SignIn_ViewBinding implements Unbinder {
  private SignIn target;

  /**
   * The Google button view, held here so unbind can remove its listener even after
   * target.googleBtn is nulled.
   */
  private View view7f0a01fa;

  /**
   * The Facebook button view, kept for the same reason.
   */
  private View view7f0a01f9;

  /**
   * The Twitter button view, kept for the same reason.
   */
  private View view7f0a01fc;

  public SignIn_ViewBinding(SignIn target) {
    // Binding from the activity uses its window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public SignIn_ViewBinding(final SignIn target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description names the field and the
    // method for that message; castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.sign_in_google_btn, "field 'googleBtn' and method 'initGoogleSign'");
    target.googleBtn = Utils.castView(view, R.id.sign_in_google_btn, "field 'googleBtn'", TextView.class);
    view7f0a01fa = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable post runs, so a quick
    // double tap starts only one sign-in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initGoogleSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_facebook_btn, "field 'facebookBtn' and method 'initFacebookSign'");
    target.facebookBtn = Utils.castView(view, R.id.sign_in_facebook_btn, "field 'facebookBtn'", TextView.class);
    view7f0a01f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initFacebookSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_twitter_btn, "field 'twitterBtn' and method 'initTwitter'");
    target.twitterBtn = Utils.castView(view, R.id.sign_in_twitter_btn, "field 'twitterBtn'", TextView.class);
    view7f0a01fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initTwitter();
      }
    });
    // These two are bound without listeners.
    target.referrer = Utils.findRequiredViewAsType(source, R.id.sign_in_referrer, "field 'referrer'", TextView.class);
    target.checkBoxText = Utils.findRequiredViewAsType(source, R.id.termCheckBoxText, "field 'checkBoxText'", TextView.class);
  }

  @Override
  public void unbind() {
    SignIn target = this.target;
    // A second unbind throws; target is nulled right after this check so that the check works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.googleBtn = null;
    target.facebookBtn = null;
    target.twitterBtn = null;
    target.referrer = null;
    target.checkBoxText = null;

    // Listeners are removed so the views no longer reference the activity through them.
    view7f0a01fa.setOnClickListener(null);
    view7f0a01fa = null;
    view7f0a01f9.setOnClickListener(null);
    view7f0a01f9 = null;
    view7f0a01fc.setOnClickListener(null);
    view7f0a01fc = null;
  }
}
