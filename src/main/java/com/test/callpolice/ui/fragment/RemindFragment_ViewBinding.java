/*
 * Connects RemindFragment's list and empty-text fields to views in its inflated layout and clears
 * them on unbind. unbind works once; a second call throws IllegalStateException.
 */
package com.test.callpolice.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;

public class RemindFragment_ViewBinding<T extends RemindFragment> implements Unbinder {
	protected T target;

	public RemindFragment_ViewBinding(T target, View source) {
		this.target = target;

		// Both lookups throw if the id is missing or the view has another type, and name the field
		// in the message.
		target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.message_fragment_listview, "field 'mPullRefreshListView'", PullToRefreshListView.class);
		target.noDataTv = Utils.findRequiredViewAsType(source, R.id.message_fragment_no_data_tv, "field 'noDataTv'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mPullRefreshListView = null;
		target.noDataTv = null;

		this.target = null;
	}
}
