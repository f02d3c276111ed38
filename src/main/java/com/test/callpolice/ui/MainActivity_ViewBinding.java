/*
 * Connects MainActivity's seven bound fields to views looked up by id in the given root, and
 * clears them again on unbind. A required view missing from the layout makes the lookup throw, and
 * the field description string is used in that error.
 */
package com.test.callpolice.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'viewPager'", ViewPager.class);
    target.tabMainLayout = Utils.findRequiredView(source, R.id.main_tab_btn_main_layout, "field 'tabMainLayout'");
    target.tabMessageLayout = Utils.findRequiredView(source, R.id.main_tab_btn_message_layout, "field 'tabMessageLayout'");
    target.tabServiceLayout = Utils.findRequiredView(source, R.id.main_tab_btn_service_layout, "field 'tabServiceLayout'");
    target.tabPersonalLayout = Utils.findRequiredView(source, R.id.main_tab_btn_personal_layout, "field 'tabPersonalLayout'");
    target.tabPersonalTv = Utils.findRequiredViewAsType(source, R.id.main_tab_btn_personal_tv, "field 'tabPersonalTv'", TextView.class);
    target.redPoint = Utils.findRequiredView(source, R.id.main_tab_btn_message_red_point, "field 'redPoint'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tabMainLayout = null;
    target.tabMessageLayout = null;
    target.tabServiceLayout = null;
    target.tabPersonalLayout = null;
    target.tabPersonalTv = null;
    target.redPoint = null;

    // Dropping target is what makes any later unbind call fail.
    this.target = null;
  }
}
