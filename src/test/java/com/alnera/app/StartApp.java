/*
 * Builds the target class of the launch entry with Robolectric's activity controller and, while
 * the current activity is finishing, swaps in the activity it started. It then drains the main
 * looper, prints visible non-empty texts depth-first and draws the decor view into an ARGB bitmap
 * saved as PNG.
 */
package com.alnera.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host as a launcher does: the application and the launcher entry's
 * activity from the manifest, following any screen it hands over to. Prints the texts on the
 * screen and writes target/screen.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("com.alnera.app");
        // targetActivity is set only for an activity-alias; for a plain activity entry it is null
        // and Class.forName below throws.
        ActivityInfo entry = pm.getActivityInfo(launch.getComponent(), 0);
        System.out.println("Launcher entry: " + entry.name + " -> " + entry.targetActivity);
        Activity activity = Robolectric.buildActivity(
                Class.forName(entry.targetActivity).asSubclass(Activity.class), launch).setup().get();
        Intent next;
        // An activity that finishes during setup, as a forwarding splash would, is replaced by the
        // one it started; the loop stops at the first screen that stays or started nothing.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Runs what is queued on the main looper, so work posted during setup has happened before
        // the view tree is read.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        // createBitmap throws for a zero width or height, so the decor view must have been laid
        // out by now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
