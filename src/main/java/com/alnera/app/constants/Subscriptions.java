/*
 * Play subscription product ids, the state text for an active subscription, and the app's
 * user-state enum.
 */
package com.alnera.app.constants;

public class Subscriptions {
    ////////////////////// Subscriptions ////////////////////////////////////////////////
    public static String WEEKLY_SUBSCRIPTION = "memei_weekly";
    public static String MONTHLY_SUBSCRIPTION = "memei_monthly";
    public static String WEEKLY_TRIAL_SUBSCRIPTION = "memei_trial_weekly";
    public static String YEARLY_SUBSCRIPTION = "memei_yearly";
    public static String WEEKLY_SUBSCRIPTION_50OFF = "memei_weekly_50off";
    public static String MONTHLY_SUBSCRIPTION_50OFF = "memei_monthly_50off";
    public static String WEEKLY_TRIAL_SUBSCRIPTION_50OFF = "memei_trial_weekly_50off";
    public static String YEARLY_SUBSCRIPTION_50OFF = "memei_yearly_50off";
    public static String SUBSCRIPTION_STATE_ACTIVE = "ACTIVE";
    /**
     * Lists every product id: trial, weekly, monthly and yearly, then the same four discount
     * variants in that order.
     */
    public static String[] APP_SUBSCRIPTIONS = {WEEKLY_TRIAL_SUBSCRIPTION, WEEKLY_SUBSCRIPTION, MONTHLY_SUBSCRIPTION, YEARLY_SUBSCRIPTION,
            WEEKLY_TRIAL_SUBSCRIPTION_50OFF, WEEKLY_SUBSCRIPTION_50OFF, MONTHLY_SUBSCRIPTION_50OFF, YEARLY_SUBSCRIPTION_50OFF};


    /**
     * UNDETECTED is the starting value until the application records a FREE or PREMIUM result.
     */
    public enum APP_USER_STATE {UNDETECTED, FREE, PREMIUM}
}
