/*
 * Connects NotificationPopUp's fields to the views in its layout. The constructor looks up each
 * view by ID, checks its type, stores it in the target's field and attaches the submit button's
 * click handler. unbind undoes all of this. ButterKnife.bind(this) in NotificationPopUp finds this
 * class by its name.
 */
package com.evbelia.reminderom.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mohaidat.reminderom.R;

public class NotificationPopUp_ViewBinding implements Unbinder {
  private NotificationPopUp target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View submitView;

  public NotificationPopUp_ViewBinding(final NotificationPopUp target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the ID is missing from the layout or the view has another type,
    // and the quoted text names the field in that error.
    target.rbHour = Utils.findRequiredViewAsType(source, R.id.rb_hour, "field 'rbHour'", RadioButton.class);
    target.rb2hours = Utils.findRequiredViewAsType(source, R.id.rb_2hours, "field 'rb2hours'", RadioButton.class);
    target.rb3hours = Utils.findRequiredViewAsType(source, R.id.rb_3hours, "field 'rb3hours'", RadioButton.class);
    target.rgPostponeChoices = Utils.findRequiredViewAsType(source, R.id.rg_postpone_choices, "field 'rgPostponeChoices'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so one tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rb15minutes = Utils.findRequiredViewAsType(source, R.id.rb_15minutes, "field 'rb15minutes'", RadioButton.class);
    target.rb30minutes = Utils.findRequiredViewAsType(source, R.id.rb_30minutes, "field 'rb30minutes'", RadioButton.class);
    target.rbDay = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rbDay'", RadioButton.class);
    target.rb6hours = Utils.findRequiredViewAsType(source, R.id.rb_6hours, "field 'rb6hours'", RadioButton.class);
    target.rb9hours = Utils.findRequiredViewAsType(source, R.id.rb_9hours, "field 'rb9hours'", RadioButton.class);
    target.rb12hours = Utils.findRequiredViewAsType(source, R.id.rb_12hours, "field 'rb12hours'", RadioButton.class);
  }

  /**
   * Clears every field set by the constructor; a second call throws because target is already
   * null.
   */
  @Override
  public void unbind() {
    NotificationPopUp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbHour = null;
    target.rb2hours = null;
    target.rb3hours = null;
    target.rgPostponeChoices = null;
    target.btnSubmit = null;
    target.rb15minutes = null;
    target.rb30minutes = null;
    target.rbDay = null;
    target.rb6hours = null;
    target.rb9hours = null;
    target.rb12hours = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
