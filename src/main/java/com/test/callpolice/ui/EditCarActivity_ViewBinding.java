/*
 * Binds eleven views of the car-editing screen (plate-type radio buttons, city picker, plate,
 * engine and frame number inputs with help icons, submit and help views) to fields of an
 * EditCarActivity, then clears them again. The constructor looks up each view by id under the
 * given source view and casts it to the field's type. unbind() nulls every field and then drops
 * its own target, so binding must precede any use of these fields and a second unbind() throws.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class EditCarActivity_ViewBinding<T extends EditCarActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup uses findRequiredViewAsType, so an id absent from the layout fails binding at
   * once, and the quoted field name identifies which field failed.
   */
  public EditCarActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.edit_car_title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.typeSmallRb = Utils.findRequiredViewAsType(source, R.id.edit_car_type_small_rb, "field 'typeSmallRb'", RadioButton.class);
    target.typeBigRb = Utils.findRequiredViewAsType(source, R.id.edit_car_type_big_rb, "field 'typeBigRb'", RadioButton.class);
    target.selectShortCityBtn = Utils.findRequiredViewAsType(source, R.id.edit_car_select_short_city_btn, "field 'selectShortCityBtn'", TextView.class);
    target.carNoEt = Utils.findRequiredViewAsType(source, R.id.edit_car_car_no_et, "field 'carNoEt'", EditText.class);
    target.engineNoEt = Utils.findRequiredViewAsType(source, R.id.edit_car_engine_no_et, "field 'engineNoEt'", EditText.class);
    target.engineNoHelpBtn = Utils.findRequiredViewAsType(source, R.id.edit_car_engine_no_help_btn, "field 'engineNoHelpBtn'", ImageView.class);
    target.frameNoEt = Utils.findRequiredViewAsType(source, R.id.edit_car_frame_no_et, "field 'frameNoEt'", EditText.class);
    target.frameNoHelpBtn = Utils.findRequiredViewAsType(source, R.id.edit_car_frame_no_help_btn, "field 'frameNoHelpBtn'", ImageView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.edit_car_submit_btn, "field 'submitBtn'", TextView.class);
    target.helpIv = Utils.findRequiredViewAsType(source, R.id.edit_car_help_iv, "field 'helpIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local so it can be checked, cleared field by field, and only then
    // forgotten.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleRightBtn = null;
    target.typeSmallRb = null;
    target.typeBigRb = null;
    target.selectShortCityBtn = null;
    target.carNoEt = null;
    target.engineNoEt = null;
    target.engineNoHelpBtn = null;
    target.frameNoEt = null;
    target.frameNoHelpBtn = null;
    target.submitBtn = null;
    target.helpIv = null;

    // Clearing the reference makes a repeated unbind() hit the IllegalStateException above instead
    // of clearing twice.
    this.target = null;
  }
}
