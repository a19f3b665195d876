/*
 * Supplies the loading library with its view by inflating one layout for the given parent.
 */
package com.elmevex.tar.happyweal.Util.TitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dyhdyh.widget.loading.factory.LoadingFactory;
import com.elmevex.tar.happyweal.R;

public class CustomLoadingFactory implements LoadingFactory {

    @Override
    public View onCreateView(ViewGroup parent) {
        // Passing false keeps the view unattached; the parent only supplies layout params.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_process_dialog_color, parent, false);
    }

}
