/*
 * Lets a signed-in user choose one of four Google Play subscription plans, buy it, restore earlier
 * purchases and share a referral link. onCreate builds the billing client with this activity as
 * its purchase listener, builds the referral link and starts the billing connection. Once setup
 * succeeds, product details are fetched into a map keyed by product ID, and subscription state is
 * checked through SubscriptionController, which then decides whether the plan list or the
 * current-plan card is shown. The card handlers set selectedSubscription, which the subscribe
 * button looks up in that map, and onPurchasesUpdated sends the finished purchase to the backend
 * before re-checking state.
 */
package com.alnera.app.screens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andrognito.flashbar.Flashbar;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.alnera.app.R;
import com.alnera.app.adapter.ExternalAppAdapter;
import com.alnera.app.app.MemeiApplication;
import com.alnera.app.constants.ExternalApps;
import com.alnera.app.constants.Subscriptions;
import com.alnera.app.controller.AuthController;
import com.alnera.app.controller.SubscriptionController;
import com.alnera.app.model.MemeiSubscription;
import com.alnera.app.services.Notifier;
import com.alnera.app.utils.ConnectivityReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class SubscriptionActivity extends AppCompatActivity
    implements ConnectivityReceiver.ConnectivityReceiverListener, PurchasesUpdatedListener {

  // Activity Controllers
  private SubscriptionController subscriptionController;
  /**
   * Supplies the user ID and referring name for the referral link and purchase record, and the
   * login check that gates checkSubscriptions.
   */
  private AuthController authController;
  /**
   * Built once in onCreate by generateRefLink; onSharePressed reads its URI.
   */
  private DynamicLink referralLink;
  private FirebaseDynamicLinks dynamicLink;
  /**
   * Product ID to ProductDetails, filled asynchronously by fetchSubscriptionsDetails. Until that
   * query returns, lookups give null and handleSubscribeButton shows an error instead of launching
   * billing.
   */
  private HashMap<String, ProductDetails> subscriptionDetails;
  /**
   * Product ID of the highlighted card; it starts on weekly to match the card onCreate highlights,
   * and each card handler overwrites it.
   */
  private String selectedSubscription = Subscriptions.WEEKLY_SUBSCRIPTION_50OFF;
  /**
   * Created in onCreate with this activity as purchase listener; its connection is ended in
   * onDestroy.
   */
  private BillingClient billingClient;
  private int choiceSelection = 2;


  /**
   * ButterKnife fills these fields during the bind call in onCreate. Each of the four plan cards
   * has a card view, title, detail and cost view, which the card handlers recolour to show the
   * selection.
   */
  @BindView(R.id.weekly_card_view)
  CardView weeklyCardView;
  @BindView(R.id.weekly_card_title)
  TextView weeklyCardTitle;
  @BindView(R.id.weekly_card_detail)
  TextView weeklyCardDetail;
  @BindView(R.id.weekly_card_cost)
  TextView weeklyCardCost;
  @BindView(R.id.trial_card_cost)
  TextView trialCardCost;
  @BindView(R.id.trial_card_detail)
  TextView trialCardDetail;
  @BindView(R.id.trial_card_title)
  TextView trialCardTitle;
  @BindView(R.id.trial_card_view)
  CardView trialCardView;
  @BindView(R.id.monthly_card_view)
  CardView monthlyCardView;
  @BindView(R.id.monthly_card_title)
  TextView monthlyCardTitle;
  @BindView(R.id.monthly_card_detail)
  TextView monthlyCardDetail;
  @BindView(R.id.monthly_card_cost)
  TextView monthlyCardCost;
  @BindView(R.id.yearly_card_view)
  CardView yearlyCardView;
  @BindView(R.id.yearly_card_title)
  TextView yearlyCardTitle;
  @BindView(R.id.yearly_card_detail)
  TextView yearlyCardDetail;
  @BindView(R.id.yearly_card_cost)
  TextView yearlyCardCost;
  @BindView(R.id.subscription_external_apps_recycler)
  RecyclerView appsRecycler;

  /**
   * Disabled while billing connects and enabled only after the product query returns at least one
   * product.
   */
  @BindView(R.id.subscription_btn)
  Button subscribeButton;


  @BindView(R.id.subscription_trial_btn)
  Button trialBtn;
  @BindView(R.id.subscription_week_btn)
  Button weekBtn;
  @BindView(R.id.subscription_month_btn)
  Button monthBtn;
  @BindView(R.id.subscription_year_btn)
  Button yearBtn;

  /**
   * Plan list, shown alternately with currentSubCard by populateViewsBasedOnUserState.
   */
  @BindView(R.id.subscription_list_layout)
  LinearLayout subsHolder;

  @BindView(R.id.subscription_current_card)
  CardView currentSubCard;
  @BindView(R.id.subscription_current_card_app)
  TextView appName;
  @BindView(R.id.subscription_current_card_expiry)
  TextView expire;
  /**
   * Hidden for premium users and after a restore attempt, and shown again when recording a
   * purchase fails.
   */
  @BindView(R.id.subscription_restore_purchases)
  Button restorePurchasesBtn;


  /**
   * Shown by checkSubscriptions and dismissed either in its failure callback or at the end of
   * populateViewsBasedOnUserState.
   */
  private ProgressDialog loader;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_subscription);
    // Must follow setContentView, because the bound views are looked up in the inflated layout;
    // every view field is null before this call.
    ButterKnife.bind(this);

    authController = AuthController.getInstance();
    dynamicLink = FirebaseDynamicLinks.getInstance();
    subscriptionController = SubscriptionController.getInstance();

    // The weekly card starts highlighted so the screen agrees with the default weekly selection.
    weeklyCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.action_blue, null));
    weeklyCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    weeklyCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    weeklyCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    selectedSubscription = Subscriptions.WEEKLY_SUBSCRIPTION_50OFF;

    loader = new ProgressDialog(SubscriptionActivity.this);
    loader.setTitle("Loading Subscriptions");
    loader.setMessage("Please wait while we check your subscriptions...");

    subscriptionDetails = new HashMap<>();

    // setListener(this) routes every purchase result to onPurchasesUpdated, the only place
    // purchases are handled.
    billingClient = BillingClient.newBuilder(SubscriptionActivity.this)
        .enablePendingPurchases()
        .setListener(this)
        .build();


    appsRecycler.setAdapter(new ExternalAppAdapter());
    // The link is ready before any share tap, and the billing connection is started last so the
    // subscribe button is disabled from the start.
    generateRefLink();
    connectToGoogleBilling();
  }

  private void generateRefLink() {

    // The referring name is Base64-encoded, URL-safe and on one line, before it goes into the
    // link query string.
    String enName = new String(Base64
        .encode(authController.referringName().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));

    // The user ID and the encoded name travel as query parameters of a link under the configured
    // base, wrapped with the configured domain prefix; buildDynamicLink builds it synchronously,
    // so no callback is involved.
    referralLink = dynamicLink.createDynamicLink()
        .setLink(Uri.parse(
            "https://" + getString(R.string.firebase_dynamic_link_base)
                + "?uid="
                + authController.getUID() + "&name="
                + enName
        ))
        .setDomainUriPrefix(
            "https://" + getString(R.string.firebase_dynamic_domain_prefix))
        .setAndroidParameters(
            new DynamicLink.AndroidParameters.Builder()
                .build())
        .buildDynamicLink();
  }

  /**
   * sends a query to Google Play Billing API to enquire information about available products
   */
  private void fetchSubscriptionsDetails() {

    // All four plans are requested as subscription products in a single query, so one callback
    // fills the whole map.
    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

    // we need to add products we want to enquire information
    // about
    productList.add(QueryProductDetailsParams.Product.newBuilder()
        .setProductId(Subscriptions.WEEKLY_TRIAL_SUBSCRIPTION_50OFF)
        .setProductType(BillingClient.ProductType.SUBS).build());

    productList.add(QueryProductDetailsParams.Product.newBuilder()
        .setProductId(Subscriptions.MONTHLY_SUBSCRIPTION_50OFF)
        .setProductType(BillingClient.ProductType.SUBS).build());

    productList.add(QueryProductDetailsParams.Product.newBuilder()
        .setProductId(Subscriptions.YEARLY_SUBSCRIPTION_50OFF)
        .setProductType(BillingClient.ProductType.SUBS).build());

    productList.add(QueryProductDetailsParams.Product.newBuilder()
        .setProductId(Subscriptions.WEEKLY_SUBSCRIPTION_50OFF)
        .setProductType(BillingClient.ProductType.SUBS).build());

    QueryProductDetailsParams queryProductDetailsParams =
        QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build();

    // The callback is not assumed to run on the main thread, which is why the button is enabled
    // through runOnUiThread below.
    billingClient.queryProductDetailsAsync(
        queryProductDetailsParams,
        new ProductDetailsResponseListener() {
          @Override
          public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                               @NonNull List<ProductDetails> productDetailsList) {

            // check billingResult
            // process returned productDetailsList
            int response = billingResult.getResponseCode();

            // A non-OK response or an empty list leaves the map untouched and the subscribe button
            // disabled.
            if (response == BillingClient.BillingResponseCode.OK) {
              if (productDetailsList.size() > 0) {
                for (int i = 0; i < productDetailsList.size(); i++) {
                  ProductDetails productDetails = productDetailsList.get(i);
                  String productID = productDetails.getProductId();

                  // Each returned product is stored under its own ID. An ID outside the four
                  // requested is ignored, and a repeated ID overwrites the earlier entry.
                  if (productID.equals(Subscriptions.WEEKLY_TRIAL_SUBSCRIPTION_50OFF)) {
                    subscriptionDetails.put(
                        Subscriptions.WEEKLY_TRIAL_SUBSCRIPTION_50OFF, productDetails);
                  } else if (productID.equals(Subscriptions.MONTHLY_SUBSCRIPTION_50OFF)) {
                    subscriptionDetails.put(
                        Subscriptions.MONTHLY_SUBSCRIPTION_50OFF, productDetails);
                  } else if (productID.equals(Subscriptions.YEARLY_SUBSCRIPTION_50OFF)) {
                    subscriptionDetails.put(Subscriptions.YEARLY_SUBSCRIPTION_50OFF, productDetails);
                  } else if (productID.equals(Subscriptions.WEEKLY_SUBSCRIPTION_50OFF)) {
                    subscriptionDetails.put(Subscriptions.WEEKLY_SUBSCRIPTION_50OFF, productDetails);
                  }
                }

                // Enabled once any product has arrived, even if the selected plan is missing;
                // handleSubscribeButton covers that case with its null check.
                runOnUiThread(() -> subscribeButton.setEnabled(true));
              }
            }
          }
        }
    );

  }

  /**
   * initialise connection to Google Billing to enable [in-app] subscriptions
   */
  private void connectToGoogleBilling() {
    // Disabled again on every (re)connection attempt until product details are reloaded.
    subscribeButton.setEnabled(false);
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingServiceDisconnected() {
        // Reconnects by calling this method again, which also disables the subscribe button until
        // the new setup completes.
        connectToGoogleBilling();
      }

      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {

        int responseCode = billingResult.getResponseCode();
        // Only a successful setup fetches products and checks state; any other code leaves the
        // button disabled and the views unchanged.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
          // The product query and the state check run independently; the check is posted to the UI
          // thread because it shows the loader and may start another activity.
          fetchSubscriptionsDetails();
          runOnUiThread(() -> {
            // check previous subscriptions
            checkSubscriptions(false);
          });
        }
      }


    });
  }

  /**
   * Blue background and white text for the trial card, white background with black title and grey
   * detail and cost for the other three, then selects the trial product. The four card handlers
   * follow this same pattern, so a new card must be reset in all of them.
   */
  @OnClick(R.id.trial_card_view)
  public void handleTrialCardPressed() {
    trialCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.action_blue, null));

    weeklyCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    monthlyCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    yearlyCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));


    //highlight tv
    trialCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    trialCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    trialCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));


    // set again for each card
    weeklyCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.black, null));
    weeklyCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));
    weeklyCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));

    monthlyCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.black, null));
    monthlyCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));
    monthlyCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));

    yearlyCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.black, null));
    yearlyCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));
    yearlyCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));


    selectedSubscription = Subscriptions.WEEKLY_TRIAL_SUBSCRIPTION_50OFF;
  }


  /**
   * Same pattern as the trial handler, highlighting weekly and selecting the weekly product.
   */
  @OnClick(R.id.weekly_card_view)
  public void handleWeeklyCardPressed() {
    trialCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));

    weeklyCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.action_blue, null));
    monthlyCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    yearlyCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));

    //highlight tv
    weeklyCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    weeklyCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    weeklyCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));


    // set again for each card

    trialCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.black, null));
    trialCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));
    trialCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));

    monthlyCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.black, null));
    monthlyCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));
    monthlyCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));

    yearlyCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.black, null));
    yearlyCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));
    yearlyCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));


    selectedSubscription = Subscriptions.WEEKLY_SUBSCRIPTION_50OFF;
  }


  /**
   * Same pattern, highlighting monthly and selecting the monthly product.
   */
  @OnClick(R.id.monthly_card_view)
  public void handleMonthlyCardPressed() {
    trialCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));

    weeklyCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    monthlyCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.action_blue, null));
    yearlyCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));

    //highlight tv
    monthlyCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    monthlyCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    monthlyCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));


    // set again for each card

    trialCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.black, null));
    trialCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));
    trialCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));

    weeklyCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.black, null));
    weeklyCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));
    weeklyCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));

    yearlyCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.black, null));
    yearlyCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));
    yearlyCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));


    selectedSubscription = Subscriptions.MONTHLY_SUBSCRIPTION_50OFF;
  }


  /**
   * Same pattern, highlighting yearly and selecting the yearly product.
   */
  @OnClick(R.id.yearly_card_view)
  public void handleYearlyCardPressed() {
    trialCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));

    weeklyCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    monthlyCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    yearlyCardView.setCardBackgroundColor(
        ResourcesCompat.getColor(getResources(), R.color.action_blue, null));

    //highlight tv
    yearlyCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    yearlyCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));
    yearlyCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.white, null));


    // set again for each card

    trialCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.black, null));
    trialCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));
    trialCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));

    weeklyCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.black, null));
    weeklyCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));
    weeklyCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));

    monthlyCardTitle.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.black, null));
    monthlyCardDetail.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));
    monthlyCardCost.setTextColor(
        ResourcesCompat.getColor(getResources(), R.color.textGrey, null));


    selectedSubscription = Subscriptions.YEARLY_SUBSCRIPTION_50OFF;
  }


  @OnClick(R.id.subscription_btn)
  public void handleSubscribeButton() {

    // get the productDetails of the product that user selected and use its first offer
    ProductDetails selectedDetails = subscriptionDetails.get(selectedSubscription);
    // Null when the product query has not returned yet or did not include the selected plan.
    if (selectedDetails == null) {
      Notifier.showMessage("Couldn't launch billing flow", false, SubscriptionActivity.this);
      return;
    }
    // The first listed offer's token decides which offer the billing flow presents.
    String offerToken = selectedDetails
        .getSubscriptionOfferDetails().get(0).getOfferToken();

    ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

    productDetailsParamsList.add(
        BillingFlowParams.ProductDetailsParams.newBuilder()
            .setOfferToken(offerToken)
            .setProductDetails(selectedDetails)
            .build()
    );

    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(productDetailsParamsList)
        .build();

    // Launch the billing flow
    BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);

    int billingResultResponseCode = billingResult.getResponseCode();
    if (billingResultResponseCode != BillingClient.BillingResponseCode.OK) {
      Notifier.showMessage("Couldn't launch billing flow", false, SubscriptionActivity.this);
    }

  }


  @OnClick(R.id.subscription_restore_purchases)
  public void restoreLocalPurchases() {
    // A separate dialog from loader, local to this restore attempt.
    ProgressDialog progressDialog = new ProgressDialog(SubscriptionActivity.this);
    progressDialog.setTitle("Checking purchases...");
    progressDialog.setMessage("Please wait while sync your subscription purchases");

    progressDialog.show();
    // A tap outside the dialog does not dismiss it while the sync runs.
    progressDialog.setCanceledOnTouchOutside(false);
    subscriptionController.fetchLocalSubscriptions(billingClient, new
        SubscriptionController.LocalGooglePlaySubscription() {
          @Override
          public void onComplete() {
            runOnUiThread(() -> {
              // Passes true so the restore button stays hidden even if no premium state is found
              // after this restore.
              checkSubscriptions(true);
              restorePurchasesBtn.setVisibility(View.GONE);
              progressDialog.dismiss();
            });
          }

          @Override
          public void onNothingFound() {
            runOnUiThread(() -> {
              progressDialog.dismiss();
              // The button is hidden whether or not anything was found, so the user is not offered
              // the same restore again.
              restorePurchasesBtn.setVisibility(View.GONE);
              Toast.makeText(SubscriptionActivity.this, "No subscriptions found", Toast.LENGTH_LONG)
                  .show();
            });
          }
        });
  }

  @OnClick(R.id.subscription_share_ref_link)
  public void onSharePressed() {
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    // Shares the link built in onCreate as plain text through the system share sheet.
    shareIntent.putExtra(Intent.EXTRA_TEXT, referralLink.getUri().toString());
    shareIntent.setType("text/plain");
    startActivity(shareIntent);
  }

  @OnClick(R.id.subscription_back)
  public void onBackBtnPressed() {
    // Both the back and close buttons leave the screen the same way.
    onBackPressed();
  }

  @OnClick(R.id.subscription_close)
  public void onCloseBtnPressed() {
    onBackPressed();
  }

  /**
   * @param isLocallyChecked Tells if subscriptions were initially checked locally or not.
   *                         this is to prevent populateViewsBasedOnUserState from showing
   *                         (restore purchase) button if subscriptions are found communally but subscription
   *                         was only initially checked locally.
   */
  private void checkSubscriptions(boolean isLocallyChecked) {

    // A logged-out user is logged out fully, sent to SignIn and this screen is closed; no loader
    // is shown on that path.
    if (!authController.isLoggedIn()) {
      authController.logOut();
      startActivity(new Intent(SubscriptionActivity.this, SignIn.class));
      finish();
    } else {
      // The loader is dismissed in exactly one of the two callbacks below.
      loader.show();
      subscriptionController.checkCommunalSubscriptionState(
          new SubscriptionController.CommunalSubscriptionStateCallBack() {
            @Override
            public void onSuccess() {
              populateViewsBasedOnUserState(isLocallyChecked);
            }

            @Override
            public void onFailure(String errorMSG) {
              loader.dismiss();
              // The current connectivity decides which message explains the failure.
              if (ConnectivityReceiver.isConnected()) {
                Notifier
                    .showMessage(
                        "Failed to load your subscriptions.",
                        false, SubscriptionActivity.this
                    );
              } else {
                Notifier
                    .showMessage(
                        "Please connect to internet.",
                        false,
                        SubscriptionActivity.this
                    );
              }
            }
          }
      );
    }
  }

  /**
   * @param isLocallyChecked Tells if subscriptions were initially checked locally or not.
   *                         this is to prevent populateViewsBasedOnUserState from showing
   *                         (restore purchase) button if subscriptions are found communally but subscription
   *                         was only initially checked locally.
   */
  private void populateViewsBasedOnUserState(boolean isLocallyChecked) {
    // Premium users see their current plan instead of the list.
    if (MemeiApplication.getInstance().isPremiumUserState()) {
      subsHolder.setVisibility(View.GONE);
      currentSubCard.setVisibility(View.VISIBLE);
      // Stores premium state in the application so other screens see it.
      MemeiApplication.getInstance().setAppUserState(Subscriptions.APP_USER_STATE.PREMIUM);

      SubscriptionController.GooglePLAYSubscription subModel =
          MemeiApplication.getInstance().getGooglePLAYSubscription();

      // The package name of the app the subscription came from is mapped to that app's label; any
      // other package shows this app's own name.
      switch (subModel.getPackageName()) {
        case ExternalApps.MEMI_MESSAGE_PACKAGE_NAME:
          appName.setText("Subscribed via " + ExternalApps.MEMI_MESSAGE_LABEL_NAME);
          break;
        case ExternalApps.MEMI_DRAW_PACKAGE_NAME:
          appName.setText("Subscribed via " + ExternalApps.MEMI_DRAW_LABEL_NAME);
          break;
        case ExternalApps.MEMI_PROFILE_PACKAGE_NAME:
          appName.setText("Subscribed via " + ExternalApps.MEMI_PROFILE_LABEL_NAME);
          break;
        case ExternalApps.MEMI_CALL_PACKAGE_NAME:
          appName.setText("Subscribed via " + ExternalApps.MEMI_CALL_LABEL_NAME);
          break;
        case ExternalApps.MEMI_VOICE_PACKAGE_NAME:
          appName.setText("Subscribed via " + ExternalApps.MEMI_VOICE_LABEL_NAME);
          break;
        case ExternalApps.MEMI_VIDEO_PACKAGE_NAME:
          appName.setText("Subscribed via " + ExternalApps.MEMI_VIDEO_LABEL_NAME);
          break;
        default:
          appName.setText("Subscribed via " + getString(R.string.app_name));
      }

      // convert timestamp to date format
      Calendar cal = Calendar.getInstance();
      // The expiry time in milliseconds is formatted as a two-digit day, abbreviated month and
      // four-digit year.
      cal.setTimeInMillis(subModel.getExpiryTimeMillis());
      // The calendar's zone is the device default, so the date shown is the expiry in local time.
      TimeZone tz = cal.getTimeZone();
      SimpleDateFormat sdf = new SimpleDateFormat(
          "dd MMM, yyyy");
      sdf.setTimeZone(tz);
      String myDeadline = sdf.format(cal.getTime());
      expire.setText("Expires on " + myDeadline);

      restorePurchasesBtn.setVisibility(View.GONE);
    } else {
      currentSubCard.setVisibility(View.GONE);
      // Example: after a restore (true) the button stays hidden; on a normal check (false) a
      // non-premium user is offered restore.
      restorePurchasesBtn.setVisibility(isLocallyChecked ? View.GONE : View.VISIBLE);
      subsHolder.setVisibility(View.VISIBLE);
    }
    // Runs in both branches, closing the loader shown by checkSubscriptions.
    loader.dismiss();
  }


  /**
   * @param isSuccessful: Flag to help determine the color of the flashbar. True for blue, False for
   * red.
   */
  private void showMessage(String msg, boolean isSuccessful) {

    // Shows for 2000 ms at the top of the screen, blue for success and red for failure.
    Flashbar flashBar =
        new Flashbar.Builder(SubscriptionActivity.this)
            .gravity(Flashbar.Gravity.TOP)
            .backgroundColor(isSuccessful ? Color.BLUE : Color.RED)
            .message(msg)
            .duration(2000)
            .build();
    flashBar.show();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registered on every resume so network changes reach onNetworkConnectionChanged while this
    // screen is in front.
    MemeiApplication.getInstance().setConnectivityListener(this);
  }

  @Override
  public void onDestroy() {

    // Ended whether or not setup finished, so the client lets go of this screen.
    billingClient.endConnection();
    super.onDestroy();
  }

  @Override
  public void onNetworkConnectionChanged(boolean isConnected) {
    // Only a regained connection re-checks subscriptions; losing it changes nothing here.
    if (isConnected) {
      checkSubscriptions(false);
    }
  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    // Cancelled or failed purchases and empty lists are ignored without a message.
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
        && purchases.size() > 0) {

      // Only the first purchase in the update is recorded.
      Purchase purchase = purchases.get(0);

      //purchase.getProducts() returns the product ids of purchased items. we only use the first
      // because we purchase one item per time.
      List<String> purchaseProducts = purchase.getProducts();
      String purchaseToken = purchase.getPurchaseToken();

      // The backend record ties the first purchased product ID and its purchase token to the
      // current user ID.
      MemeiSubscription memeiSubModel =
          new MemeiSubscription(purchaseProducts.get(0), authController.getUID(), purchaseToken);

      // send subscription to backend server.
      subscriptionController.createSubscription(memeiSubModel,
          new SubscriptionController.SubscriptionWriteCallBack() {
            @Override
            public void onSuccess() {
              runOnUiThread(() -> {
                showMessage("Subscribed Successfully", true);

                // update the app preferences about user's subscription state
                MemeiApplication.getInstance()
                    .setAppUserState(Subscriptions.APP_USER_STATE.PREMIUM);

                // let's populate the view with user's subscription information
                checkSubscriptions(false);


                // reward referrer due to successful subscription
                subscriptionController.rewardReferrer(
                    new SubscriptionController.SubscriptionRewardCallBack() {
                      @Override
                      public void onSuccess() {
                        showMessage("Your Referrer Rewarded Successfully", true);
                       }

                      @Override
                      public void onFailure(String failureMSG) {
                        // we do nothing
                      }
                    }
                );


              });
            }

            // The purchase stays with the store, so restoring purchases sends it again.
            @Override
            public void onFailure(String failureMSG) {
              // Showing the restore button gives the user a way to resend the purchase to the
              // backend.
              runOnUiThread(() -> {
                showMessage("Your subscription could not be recorded: " + failureMSG
                    + ". Tap Restore purchases to try again.", false);
                restorePurchasesBtn.setVisibility(View.VISIBLE);
              });
            }
          }
      );
    }
  }
}
