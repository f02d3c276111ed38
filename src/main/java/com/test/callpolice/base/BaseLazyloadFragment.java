package com.test.callpolice.base;

import android.Manifest;
import android.os.Build;

import com.test.callpolice.util.PermissionChecker;

/**
 * A fragment of a ViewPager that loads its data only once its views exist (viewsCreated) and it is
 * the page shown (visibleToUser). Subclasses set prepared once their setup is done.
 */
public abstract class BaseLazyloadFragment extends BaseFragment {
    protected boolean viewsCreated;
    protected boolean visibleToUser;
    protected boolean prepared;

    protected abstract void initData();

    @Override
    protected void initViews() {
        viewsCreated = true;
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        initData();
    }

    public void showLoading() {
        showProgress();
    }

    public void dismissLoading() {
        hideProgress();
    }

    /**
     * Location and phone-state permissions; a missing one issues the request under code 100.
     */
    protected boolean checkPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PermissionChecker checker = new PermissionChecker(getContext());
        if (checker.isPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
                || checker.isPermissionDenied(Manifest.permission.READ_PHONE_STATE)) {
            requestPermissions(PermissionRequests.LOCATION_PERMISSIONS, 100);
            return false;
        }
        return true;
    }
}
