/*
 * Looks up each view that NotificationFilters binds by id and assigns it to the matching field;
 * unbind clears those fields again. Construction from the activity searches its window's decor
 * view, so it must happen after setContentView, which onCreate's ButterKnife.bind call follows.
 */
package com.alnera.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnera.app.R;
import com.alnera.app.views.SortOptionButton;

public class NotificationFilters_ViewBinding implements Unbinder {
  private NotificationFilters target;

  public NotificationFilters_ViewBinding(NotificationFilters target) {
    // The decor view is the search root, so every id must be in the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationFilters_ViewBinding(NotificationFilters target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name only goes into that error message.
    target.sortAppName = Utils.findRequiredViewAsType(source, R.id.notification_filters_sort_app_name, "field 'sortAppName'", SortOptionButton.class);
    target.sortHeading = Utils.findRequiredViewAsType(source, R.id.notification_filters_sort_heading, "field 'sortHeading'", SortOptionButton.class);
    target.sortDate = Utils.findRequiredViewAsType(source, R.id.notification_filters_sort_date, "field 'sortDate'", SortOptionButton.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.notification_filters_start_date, "field 'startDate'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.notification_filters_end_date, "field 'endDate'", TextView.class);
    target.fromDate = Utils.findRequiredViewAsType(source, R.id.notification_filters_date, "field 'fromDate'", Spinner.class);
    target.filterApps = Utils.findRequiredViewAsType(source, R.id.notification_filters_apps, "field 'filterApps'", Switch.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.notification_filters_save, "field 'save'", Button.class);
  }

  @Override
  public void unbind() {
    NotificationFilters target = this.target;
    // A second unbind throws instead of passing silently; target is nulled first so that this
    // check works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.sortAppName = null;
    target.sortHeading = null;
    target.sortDate = null;
    target.startDate = null;
    target.endDate = null;
    target.fromDate = null;
    target.filterApps = null;
    target.save = null;
  }
}
