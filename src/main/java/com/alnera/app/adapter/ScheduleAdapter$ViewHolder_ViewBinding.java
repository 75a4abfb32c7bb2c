/*
 * Connects each field of a ScheduleAdapter.ViewHolder to its view, found by id inside the row's
 * view, when the constructor runs, and clears those fields again in unbind.
 * Utils.findRequiredViewAsType throws if an id is missing or the view has another type, and the
 * quoted field name goes into that error.
 */
package com.alnera.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnera.app.R;

public class ScheduleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScheduleAdapter.ViewHolder target;

  public ScheduleAdapter$ViewHolder_ViewBinding(ScheduleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.application = Utils.findRequiredViewAsType(source, R.id.appname, "field 'application'", TextView.class);
    target.appicon = Utils.findRequiredViewAsType(source, R.id.imgicon, "field 'appicon'", ImageView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.timetxt, "field 'time'", TextView.class);
    target.smsMessage = Utils.findRequiredViewAsType(source, R.id.msg, "field 'smsMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than passing silently, since target is already null after the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.application = null;
    target.appicon = null;
    target.heading = null;
    target.time = null;
    target.smsMessage = null;
  }
}
