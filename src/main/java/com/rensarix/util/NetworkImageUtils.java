/*
 * Loads remote images into ImageViews through Picasso, in one version plain and in one with
 * placeholder and error drawables. Both overloads ignore a null context or view. On an empty url,
 * both cancel any pending request for the view before changing it.
 */
package com.rensarix.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 用 Picasso 把网络图片加载到 ImageView
 */
public class NetworkImageUtils {

    /**
     * 地址为空时清空 ImageView，避免复用的行里留着上一张图
     */
    public static void load(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // Cancelling first stops an earlier load for this view from finishing and overwriting
            // the cleared view.
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        Picasso.with(context).load(url).into(imageView);
    }

    /**
     * 加载中显示 placeholder，失败显示 error；地址为空时直接显示 placeholder
     */
    public static void load(Context context, String url, int placeholder, int error, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageResource(placeholder);
            return;
        }
        // placeholder and error are drawable resource ids. Picasso shows the first while loading
        // and the second if the load fails.
        Picasso.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }
}
