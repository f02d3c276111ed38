/*
 * Binds BaseAudioActivity's recording overlay by id: the mic layout, hint text, mic icon and
 * chronometer. Each view is required and type-checked when the binding is built. unbind nulls all
 * four and drops the target.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class BaseAudioActivity_ViewBinding<T extends BaseAudioActivity> implements Unbinder {
  protected T target;

  public BaseAudioActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.layout_mic_layout, "field 'audioLayout'", RelativeLayout.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.view_audio_info_tv, "field 'info'", TextView.class);
    target.micIcon = Utils.findRequiredViewAsType(source, R.id.view_audio_mic_iv, "field 'micIcon'", ImageView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.view_audio_time_display, "field 'chronometer'", Chronometer.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.audioLayout = null;
    target.info = null;
    target.micIcon = null;
    target.chronometer = null;

    // Clearing the target makes a repeated unbind fail at the null check above.
    this.target = null;
  }
}
