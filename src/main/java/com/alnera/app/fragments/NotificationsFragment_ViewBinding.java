/*
 * Connects the fragment's annotated methods to its views. The constructor finds the date button,
 * the time button and the message field by id. It forwards debounced clicks to selectDate and
 * selectTime, and forwards text changes to onMsgTextChanged. unbind removes those listeners and
 * drops the view references.
 */
package com.alnera.app.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnera.app.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  /**
   * The views are kept so unbind can detach the listeners from exactly the views they were
   * attached to.
   */
  private View view2131361973;

  private View view2131362391;

  private View view2131362310;

  private TextWatcher view2131362310TextWatcher;

  public NotificationsFragment_ViewBinding(final NotificationsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the string names the method being
    // bound, for that error message.
    view = Utils.findRequiredView(source, R.id.dateBtn, "method 'selectDate'");
    view2131361973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.timeBtn, "method 'selectTime'");
    view2131362391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.smsMsg, "method 'onMsgTextChanged'");
    view2131362310 = view;
    // Only onTextChanged forwards to the fragment, passing the new text; the before and after
    // callbacks do nothing.
    view2131362310TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMsgTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362310TextWatcher);
  }

  @Override
  public void unbind() {
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbinding.
    view2131361973.setOnClickListener(null);
    view2131361973 = null;
    view2131362391.setOnClickListener(null);
    view2131362391 = null;
    ((TextView) view2131362310).removeTextChangedListener(view2131362310TextWatcher);
    view2131362310TextWatcher = null;
    view2131362310 = null;
  }
}
