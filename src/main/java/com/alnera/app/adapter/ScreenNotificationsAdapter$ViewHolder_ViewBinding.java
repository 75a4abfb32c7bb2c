/*
 * Connects the eight view fields of a ScreenNotificationsAdapter.ViewHolder to views found by id
 * in the row, and clears them all in unbind. These include the swipe layout, the delete button and
 * the row layout. A missing id or a view of another type makes findRequiredViewAsType throw, and
 * the message names the field.
 */
package com.alnera.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.alnera.app.R;

public class ScreenNotificationsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScreenNotificationsAdapter.ViewHolder target;

  public ScreenNotificationsAdapter$ViewHolder_ViewBinding(ScreenNotificationsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.appName = Utils.findRequiredViewAsType(source, R.id.appname, "field 'appName'", TextView.class);
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.imgicon, "field 'appIcon'", ImageView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.timetxt, "field 'time'", TextView.class);
    // The id must name a SwipeRevealLayout in the row layout, since the adapter binds swipe state
    // through this field.
    target.swipeRevealLayout = Utils.findRequiredViewAsType(source, R.id.item_fake_notification_swipe_layout, "field 'swipeRevealLayout'", SwipeRevealLayout.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.item_fake_notification_delete, "field 'delete'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.item_fake_notification_layout, "field 'layout'", ConstraintLayout.class);
    target.smsMessage = Utils.findRequiredViewAsType(source, R.id.msg, "field 'smsMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ScreenNotificationsAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appName = null;
    target.appIcon = null;
    target.heading = null;
    target.time = null;
    target.swipeRevealLayout = null;
    target.delete = null;
    target.layout = null;
    target.smsMessage = null;
  }
}
