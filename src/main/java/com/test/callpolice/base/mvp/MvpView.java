package com.test.callpolice.base.mvp;

/**
 * A screen a presenter talks to.
 */
public interface MvpView {
}
