package com.dralatro.dralatro.util;

/**
 * A presenter that drops its pending requests when its screen goes away.
 */
public interface RequestPresenter {
    void cancelRequests();
}
