/*
 * Butter Knife binder for the external-app row holder: the constructor finds the icon, name and
 * card views in the inflated row and assigns them, and unbind clears them again.
 */
package com.alnera.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnera.app.R;

public class ExternalAppAdapter$ExternalAppViewHolder_ViewBinding implements Unbinder {
  private ExternalAppAdapter.ExternalAppViewHolder target;

  public ExternalAppAdapter$ExternalAppViewHolder_ViewBinding(
      ExternalAppAdapter.ExternalAppViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an error naming the field if the id is missing or the view has another
    // type.
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.item_external_app_icon, "field 'appIcon'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.item_external_app_name, "field 'appName'", TextView.class);
    target.appCard = Utils.findRequiredViewAsType(source, R.id.item_external_app_card, "field 'appCard'", CardView.class);
  }

  @Override
  public void unbind() {
    ExternalAppAdapter.ExternalAppViewHolder target = this.target;
    // A second unbind call throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appIcon = null;
    target.appName = null;
    target.appCard = null;
  }
}
