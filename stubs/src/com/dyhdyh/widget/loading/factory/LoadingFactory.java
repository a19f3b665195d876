/*
 * Stand-in for com.dyhdyh.widget.loading (the dyhdyh loading library is served by no registry):
 * the factory a loading view is asked from. The app implements it (CustomLoadingFactory); nothing
 * in the app shows one.
 */
package com.dyhdyh.widget.loading.factory;

import android.view.View;
import android.view.ViewGroup;

public interface LoadingFactory {
    /** The loading view, made for parent but not added to it. */
    View onCreateView(ViewGroup parent);
}
