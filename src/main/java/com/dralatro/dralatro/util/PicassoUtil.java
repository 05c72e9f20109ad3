package com.dralatro.dralatro.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoUtil {

    public static void loadImageUrlToImageView(Context context, ImageView imageView, String url) {
        Picasso.with(context).load(url).into(imageView);
    }
}
