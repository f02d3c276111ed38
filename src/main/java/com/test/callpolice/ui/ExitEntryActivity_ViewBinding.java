/*
 * Binds the eight views of the exit-entry screen (tab labels, tab underline views, tab buttons and
 * the two pull-to-refresh lists) to fields of an ExitEntryActivity, and clears them on unbind().
 * The constructor looks up each view by id under the source view. unbind() nulls every field
 * before dropping the target, so a second call throws.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;

public class ExitEntryActivity_ViewBinding<T extends ExitEntryActivity> implements Unbinder {
  protected T target;

  public ExitEntryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabGuideTv = Utils.findRequiredViewAsType(source, R.id.exit_entry_tab_guide_tv, "field 'tabGuideTv'", TextView.class);
    // The tab underline fields are plain View, so they are found with findRequiredView and need no
    // cast; the other fields are cast to their declared classes.
    target.tabGuideIndex = Utils.findRequiredView(source, R.id.exit_entry_tab_guide_index, "field 'tabGuideIndex'");
    target.tabGuideBtn = Utils.findRequiredViewAsType(source, R.id.exit_entry_tab_guide_btn, "field 'tabGuideBtn'", RelativeLayout.class);
    target.tabSiteTv = Utils.findRequiredViewAsType(source, R.id.exit_entry_tab_site_tv, "field 'tabSiteTv'", TextView.class);
    target.tabSiteIndex = Utils.findRequiredView(source, R.id.exit_entry_tab_site_index, "field 'tabSiteIndex'");
    target.tabSiteBtn = Utils.findRequiredViewAsType(source, R.id.exit_entry_tab_site_btn, "field 'tabSiteBtn'", RelativeLayout.class);
    target.mGuideListView = Utils.findRequiredViewAsType(source, R.id.exit_entry_guide_listview, "field 'mGuideListView'", PullToRefreshListView.class);
    target.mSiteListView = Utils.findRequiredViewAsType(source, R.id.exit_entry_site_listview, "field 'mSiteListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    // Fails when called again after the bindings were already cleared.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabGuideTv = null;
    target.tabGuideIndex = null;
    target.tabGuideBtn = null;
    target.tabSiteTv = null;
    target.tabSiteIndex = null;
    target.tabSiteBtn = null;
    target.mGuideListView = null;
    target.mSiteListView = null;

    // Dropping the target ends this binding's use; the activity's fields are already null.
    this.target = null;
  }
}
