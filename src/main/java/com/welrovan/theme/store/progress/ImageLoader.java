package com.welrovan.theme.store.progress;

import android.content.Context;

import com.squareup.picasso.Picasso;

/** Loads the store's online pictures through Picasso. */
public class ImageLoader {
    public static final Picasso instance = Picasso.get();

    public static void prefetch(Context context, String url) {
        instance.load(url).fetch();
    }
}
