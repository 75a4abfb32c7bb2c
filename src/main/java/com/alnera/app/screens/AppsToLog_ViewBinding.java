/*
 * Connects AppsToLog's two view fields to the views with the matching ids, and clears them again
 * on unbind. findRequiredViewAsType fails at bind time if a view is missing or has the wrong type,
 * and the quoted field name appears in that error. A second unbind throws, since target is set to
 * null by the first.
 */
package com.alnera.app.screens;

import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnera.app.R;

public class AppsToLog_ViewBinding implements Unbinder {
  private AppsToLog target;

  public AppsToLog_ViewBinding(AppsToLog target) {
    // With no explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AppsToLog_ViewBinding(AppsToLog target, View source) {
    this.target = target;

    target.appsRecycler = Utils.findRequiredViewAsType(source, R.id.apps_to_save_recycler, "field 'appsRecycler'", RecyclerView.class);
    target.allApps = Utils.findRequiredViewAsType(source, R.id.apps_to_save_all_apps, "field 'allApps'", Switch.class);
  }

  @Override
  public void unbind() {
    AppsToLog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appsRecycler = null;
    target.allApps = null;
  }
}
