/*
 * Shows a message as a Flashbar on the given activity for 2000 ms, using the positive color when
 * isMsgPositive is true and red otherwise.
 */
package com.alnera.app.services;

import android.app.Activity;

import com.andrognito.flashbar.Flashbar;
import com.alnera.app.R;

public class Notifier {

    public static void showMessage(String msg, boolean isMsgPositive, Activity activity) {

        Flashbar bar = new Flashbar.Builder(activity)
                .gravity(Flashbar.Gravity.BOTTOM)
                .backgroundColorRes(isMsgPositive ? R.color.positive : R.color.red)
                .message(msg)
                .duration(2000)
                .build();

        bar.show();
    }

    /**
     * Works the same as showMessage, except that isTop places the bar at the top instead of the
     * bottom.
     */
    public static void showMessageWithPosition(String msg, boolean isMsgPositive, boolean isTop,
                                               Activity activity) {

        Flashbar bar = new Flashbar.Builder(activity)
                .gravity(isTop ? Flashbar.Gravity.TOP : Flashbar.Gravity.BOTTOM)
                .backgroundColorRes(isMsgPositive ? R.color.positive : R.color.red)
                .message(msg)
                .duration(2000)
                .build();

        bar.show();

    }
}
