package com.alvavio.android.model;

/**
 * Contract a presenter relies on; an implementation must supply all four methods, including the
 * connectivity check.
 */
public interface BaseView {
    /**
     * This method is to show progress in mvp view
     */
    void showProgress();

    /**
     * This method is to hide progress in mvp view
     */
    void hideProgress();

    /**
     * This method is to check whether network is available or not
     */
    boolean checkConnection();

    /**
     * This method is to initialize objects used in mvp view
     */
    void initObjects();
}
