/*
 * Binds the views of a SubscriptionActivity layout into the activity's fields and connects nine
 * clickable views to its handler methods, then undoes both in unbind. The constructor looks up
 * each id in the source view, casts the view to the field's type and assigns it. For views with a
 * handler it also keeps the raw view in a private field, so unbind can remove that listener later.
 * unbind must run once, after which the activity's bound fields are null; a second call throws.
 */
package com.alnera.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.app.R;

public class SubscriptionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeat call.
   */
  private SubscriptionActivity target;

  /**
   * These view references exist only so unbind can remove the click listeners set in the
   * constructor; the activity keeps its own typed fields for the cards and buttons.
   */
  private View trialCardViewRef;
  private View weeklyCardViewRef;
  private View monthlyCardViewRef;
  private View yearlyCardViewRef;
  private View subscribeButtonRef;
  private View restorePurchasesBtnRef;
  /**
   * Share, back and close have no field on the activity, so these three references are the only
   * handles to their listeners.
   */
  private View shareRefLinkRef;
  private View backBtnRef;
  private View closeBtnRef;

  /**
   * The window's decor view is the search root, so the activity's content view must already be set
   * or every required lookup fails.
   */
  public SubscriptionActivity_ViewBinding(SubscriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view whose tree holds all the ids below; target is final because each
   * anonymous listener captures it to call its handler.
   */
  public SubscriptionActivity_ViewBinding(final SubscriptionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent or the view is not of the given class, so a layout missing any id here fails at
    // construction.
    target.trialBtn = Utils.findRequiredViewAsType(source, R.id.subscription_trial_btn, "field 'trialBtn'", Button.class);
    target.weekBtn = Utils.findRequiredViewAsType(source, R.id.subscription_week_btn, "field 'weekBtn'", Button.class);
    target.monthBtn = Utils.findRequiredViewAsType(source, R.id.subscription_month_btn, "field 'monthBtn'", Button.class);
    target.yearBtn = Utils.findRequiredViewAsType(source, R.id.subscription_year_btn, "field 'yearBtn'", Button.class);
    target.subsHolder = Utils.findRequiredViewAsType(source, R.id.subscription_list_layout, "field 'subsHolder'", LinearLayout.class);
    target.currentSubCard = Utils.findRequiredViewAsType(source, R.id.subscription_current_card, "field 'currentSubCard'", CardView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.subscription_current_card_app, "field 'appName'", TextView.class);
    target.expire = Utils.findRequiredViewAsType(source, R.id.subscription_current_card_expiry, "field 'expire'", TextView.class);
    // A view with both a field and a handler is fetched untyped, then cast with castView, so one
    // lookup serves the field, the listener and the reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.trial_card_view, "field 'trialCardView' and method 'handleTrialCardPressed'");
    target.trialCardView = Utils.castView(view, R.id.trial_card_view, "field 'trialCardView'", CardView.class);
    trialCardViewRef = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a fast double tap on a plan card reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is ignored because the handler takes no arguments.
        target.handleTrialCardPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.weekly_card_view, "field 'weeklyCardView' and method 'handleWeeklyCardPressed'");
    target.weeklyCardView = Utils.castView(view, R.id.weekly_card_view, "field 'weeklyCardView'", CardView.class);
    weeklyCardViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleWeeklyCardPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.monthly_card_view, "field 'monthlyCardView' and method 'handleMonthlyCardPressed'");
    target.monthlyCardView = Utils.castView(view, R.id.monthly_card_view, "field 'monthlyCardView'", CardView.class);
    monthlyCardViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleMonthlyCardPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.yearly_card_view, "field 'yearlyCardView' and method 'handleYearlyCardPressed'");
    target.yearlyCardView = Utils.castView(view, R.id.yearly_card_view, "field 'yearlyCardView'", CardView.class);
    yearlyCardViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleYearlyCardPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.subscription_btn, "field 'subscribeButton' and method 'handleSubscribeButton'");
    target.subscribeButton = Utils.castView(view, R.id.subscription_btn, "field 'subscribeButton'", Button.class);
    subscribeButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSubscribeButton();
      }
    });
    // The restore button's click calls restoreLocalPurchases, a handler whose name does not follow
    // the field's name.
    view = Utils.findRequiredView(source, R.id.subscription_restore_purchases, "field 'restorePurchasesBtn' and method 'restoreLocalPurchases'");
    target.restorePurchasesBtn = Utils.castView(view, R.id.subscription_restore_purchases, "field 'restorePurchasesBtn'", Button.class);
    restorePurchasesBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restoreLocalPurchases();
      }
    });
    target.trialCardTitle = Utils.findRequiredViewAsType(source, R.id.trial_card_title, "field 'trialCardTitle'", TextView.class);
    target.trialCardDetail = Utils.findRequiredViewAsType(source, R.id.trial_card_detail, "field 'trialCardDetail'", TextView.class);
    target.trialCardCost = Utils.findRequiredViewAsType(source, R.id.trial_card_cost, "field 'trialCardCost'", TextView.class);
    target.weeklyCardTitle = Utils.findRequiredViewAsType(source, R.id.weekly_card_title, "field 'weeklyCardTitle'", TextView.class);
    target.weeklyCardDetail = Utils.findRequiredViewAsType(source, R.id.weekly_card_detail, "field 'weeklyCardDetail'", TextView.class);
    target.weeklyCardCost = Utils.findRequiredViewAsType(source, R.id.weekly_card_cost, "field 'weeklyCardCost'", TextView.class);
    target.monthlyCardTitle = Utils.findRequiredViewAsType(source, R.id.monthly_card_title, "field 'monthlyCardTitle'", TextView.class);
    target.monthlyCardDetail = Utils.findRequiredViewAsType(source, R.id.monthly_card_detail, "field 'monthlyCardDetail'", TextView.class);
    target.monthlyCardCost = Utils.findRequiredViewAsType(source, R.id.monthly_card_cost, "field 'monthlyCardCost'", TextView.class);
    target.yearlyCardTitle = Utils.findRequiredViewAsType(source, R.id.yearly_card_title, "field 'yearlyCardTitle'", TextView.class);
    target.yearlyCardDetail = Utils.findRequiredViewAsType(source, R.id.yearly_card_detail, "field 'yearlyCardDetail'", TextView.class);
    target.yearlyCardCost = Utils.findRequiredViewAsType(source, R.id.yearly_card_cost, "field 'yearlyCardCost'", TextView.class);
    target.appsRecycler = Utils.findRequiredViewAsType(source, R.id.subscription_external_apps_recycler, "field 'appsRecycler'", RecyclerView.class);
    // Share, back and close are looked up only to attach clicks; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.subscription_share_ref_link, "method 'onSharePressed'");
    shareRefLinkRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSharePressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.subscription_back, "method 'onBackBtnPressed'");
    backBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.subscription_close, "method 'onCloseBtnPressed'");
    closeBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBtnPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be nulled first, which makes a second call
    // hit the check below.
    SubscriptionActivity target = this.target;
    // Calling unbind twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 27 view fields the constructor set on the activity, so the activity no longer
    // holds references into the view tree.
    target.trialBtn = null;
    target.weekBtn = null;
    target.monthBtn = null;
    target.yearBtn = null;
    target.subsHolder = null;
    target.currentSubCard = null;
    target.appName = null;
    target.expire = null;
    target.trialCardView = null;
    target.weeklyCardView = null;
    target.monthlyCardView = null;
    target.yearlyCardView = null;
    target.subscribeButton = null;
    target.restorePurchasesBtn = null;
    target.trialCardTitle = null;
    target.trialCardDetail = null;
    target.trialCardCost = null;
    target.weeklyCardTitle = null;
    target.weeklyCardDetail = null;
    target.weeklyCardCost = null;
    target.monthlyCardTitle = null;
    target.monthlyCardDetail = null;
    target.monthlyCardCost = null;
    target.yearlyCardTitle = null;
    target.yearlyCardDetail = null;
    target.yearlyCardCost = null;
    target.appsRecycler = null;

    // Listeners are removed through the saved references rather than by finding the views again;
    // each anonymous listener holds the activity, so clearing them stops views from calling into
    // it after unbind.
    trialCardViewRef.setOnClickListener(null);
    trialCardViewRef = null;
    weeklyCardViewRef.setOnClickListener(null);
    weeklyCardViewRef = null;
    monthlyCardViewRef.setOnClickListener(null);
    monthlyCardViewRef = null;
    yearlyCardViewRef.setOnClickListener(null);
    yearlyCardViewRef = null;
    subscribeButtonRef.setOnClickListener(null);
    subscribeButtonRef = null;
    restorePurchasesBtnRef.setOnClickListener(null);
    restorePurchasesBtnRef = null;
    shareRefLinkRef.setOnClickListener(null);
    shareRefLinkRef = null;
    backBtnRef.setOnClickListener(null);
    backBtnRef = null;
    closeBtnRef.setOnClickListener(null);
    closeBtnRef = null;
  }
}
