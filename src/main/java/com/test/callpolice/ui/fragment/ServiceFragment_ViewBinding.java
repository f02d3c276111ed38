/*
 * Binds ServiceFragment's eight view fields to views found by id in the given root view, and sets
 * them back to null on unbind. The constructor must run before initViews, which uses these fields.
 */
package com.test.callpolice.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.test.callpolice.R;
import com.test.callpolice.ui.view.BannerView;
import com.test.callpolice.ui.view.ScrollInnerListView;

public class ServiceFragment_ViewBinding<T extends ServiceFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup finds the view by id and casts it to the field's type. The quoted text names the
   * field in the error if the view is missing or has another type.
   */
  public ServiceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.service_fragment_banner_view, "field 'bannerView'", BannerView.class);
    target.businessBtn = Utils.findRequiredViewAsType(source, R.id.service_fragment_business_btn, "field 'businessBtn'", LinearLayout.class);
    target.nearbyBtn = Utils.findRequiredViewAsType(source, R.id.service_fragment_nearby_btn, "field 'nearbyBtn'", LinearLayout.class);
    target.carBtn = Utils.findRequiredViewAsType(source, R.id.service_fragment_car_btn, "field 'carBtn'", LinearLayout.class);
    target.exitBtn = Utils.findRequiredViewAsType(source, R.id.service_fragment_exit_btn, "field 'exitBtn'", LinearLayout.class);
    target.mPullRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'mPullRefreshScrollView'", PullToRefreshScrollView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.service_fragment_notice_list, "field 'mListView'", ScrollInnerListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target works as the bound flag: it is null after the first unbind, so a second call throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.bannerView = null;
    target.businessBtn = null;
    target.nearbyBtn = null;
    target.carBtn = null;
    target.exitBtn = null;
    target.mPullRefreshScrollView = null;
    target.mListView = null;

    // Dropping the fragment reference here is what makes any later unbind throw.
    this.target = null;
  }
}
