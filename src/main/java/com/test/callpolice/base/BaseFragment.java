/*
 * Base fragment: it inflates its layout once, keeps the same root view when the fragment's view is
 * rebuilt, and binds it with ButterKnife on every onCreateView. initViews runs in
 * onActivityCreated, after binding, so subclasses see bound fields. The loading dialog and
 * handleError work as in the base activity but use the fragment's activity or context, and the
 * dialog is dismissed only in onDestroy.
 */
package com.test.callpolice.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.test.callpolice.base.mvp.MvpView;
import com.test.callpolice.net.ApiException;
import com.test.callpolice.ui.LoginPasswardActivity;
import com.test.callpolice.ui.view.LoadingDialog;
import com.test.callpolice.util.AlertDialogs;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;

import java.io.IOException;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, MvpView {

    protected View rootView;
    protected int pageNumber = 0;
    protected int pageSize = AppConfig.pageSize;

    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * A null context, as before the fragment is attached, shows nothing; otherwise one dialog is
     * reused and only its cancelable flag changes.
     */
    public void showLoadingDialog(Context ctx, boolean cancelable) {
        if (ctx != null) {
            if (loadingDialog == null)
                loadingDialog = LoadingDialog.show(ctx, cancelable);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show();
        }
    }

    public void showProgress() {
        this.showLoadingDialog(getActivity(), false);
    }

    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * Unlike the activity, an invalid-user error clears the token and opens the login screen
     * without first showing a toast.
     */
    public void handleError(Throwable t) {
        hideProgress();
        if (t instanceof IOException) {
            IOException e = (IOException) t;
            t.printStackTrace();
            ToastUtils.showToast(getContext(), e.toString());
        } else if (t instanceof ApiException) {
            ApiException e = (ApiException) t;
            if (e.isUserInvalid()) {
                PoliceApplication.clearToken(getContext());
                Intent intent = new Intent(getContext(), LoginPasswardActivity.class);
                startActivity(intent);
            } else if (e.isDataFormatInvalid()) {
                ToastUtils.showToast(getContext(), e.getMessage());
            } else {
                t.printStackTrace();
                AlertDialogs.showAlert(getContext(), e.getMessage());
            }
        } else {
            AlertDialogs.showAlert(getContext(), t.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // No case is handled here; subclasses override this to react to their own views.
        switch (v.getId()) {

        }
    }



    //region ----Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so a returning fragment gets its old views and their
        // state back. onDestroyView unbinds them, so they are bound again each time.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);

        //当rootView已经有对应的父控件时，需要先将其从父控件中移除，否则会报错。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the view is rebuilt, after onCreateView has bound the cached root, so
        // initViews may run more than once for one fragment.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases this round's binding; the next onCreateView binds the kept root view again.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        Logger.logDebug("Base Fragment onDestroy()");
        // The dialog survives onDestroyView and is dismissed only when the fragment itself is
        // destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    //endregion

}
