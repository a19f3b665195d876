/*
 * Loads an image URL into an ImageView with Glide and a cross-fade. The load is skipped when there
 * is no context or its Activity is finishing.
 */
package com.elmevex.tar.happyweal.Class.uis;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class GlideOptions {

    public static void showImage(Context context, String url, ImageView view, int defaultImage) {
        if (context == null) {
            return;
        }
        // The context is cast to Activity, so any other Context type throws ClassCastException
        // here.
        if (((Activity) context).isFinishing()) {
            return;
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
        RequestOptions requestOptions = new RequestOptions();
        // A negative defaultImage sets neither a placeholder nor an error image.
        if (defaultImage >= 0) {
            requestOptions.placeholder(defaultImage).error(defaultImage);
        }
        requestBuilder.apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }
}
