// Stand-in for Flashbar: a coloured message bar at the top or bottom of the activity that goes
// away after its duration.
package com.andrognito.flashbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Flashbar {
    public enum Gravity {TOP, BOTTOM}

    private final Builder builder;

    private Flashbar(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Activity activity = builder.activity;
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView bar = new TextView(activity);
        bar.setText(builder.message);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(builder.backgroundColor);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                builder.gravity == Gravity.TOP ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM));
        bar.postDelayed(() -> content.removeView(bar), builder.duration);
    }

    public static class Builder {
        private final Activity activity;
        private Gravity gravity = Gravity.BOTTOM;
        private int backgroundColor = Color.DKGRAY;
        private String message;
        /**
         * Left unset, the duration stays 0 and show removes the bar almost at once; the library's
         * default keeps it until dismissed.
         */
        private long duration;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder gravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder backgroundColorRes(int colorId) {
            return backgroundColor(activity.getResources().getColor(colorId, activity.getTheme()));
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Flashbar build() {
            return new Flashbar(this);
        }
    }
}
