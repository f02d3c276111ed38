/*
 * Binds the location screen's address box and submit button by id, throwing an exception if either
 * is missing or of the wrong type. The MapView is not bound here and is looked up in onCreate
 * instead. unbind nulls both fields and throws if it is called twice.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class CallPoliceLocationActivity_ViewBinding<T extends CallPoliceLocationActivity> implements Unbinder {
  protected T target;

  public CallPoliceLocationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.locationEt = Utils.findRequiredViewAsType(source, R.id.call_police_location_location_et, "field 'locationEt'", EditText.class);
    target.callNowBtn = Utils.findRequiredViewAsType(source, R.id.call_police_location_submit_btn, "field 'callNowBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.locationEt = null;
    target.callNowBtn = null;

    this.target = null;
  }
}
