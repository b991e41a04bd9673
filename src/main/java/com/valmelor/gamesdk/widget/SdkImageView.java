/*
 * ImageView that takes its resources from AbsAssetsSdk instead of the host context. Any resource
 * id it resolves refers to that resource set.
 */
package com.valmelor.gamesdk.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valmelor.gamesdk.loader.AbsAssetsSdk;

public class SdkImageView extends ImageView {

    public SdkImageView(Context context) {
        super(context);
    }

    public SdkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SdkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Resources getResources() {
        return AbsAssetsSdk.defaultAssetsSdk().getResources();
    }

    /**
     * Loads the drawable eagerly through the overridden getResources, so the id must exist there.
     */
    @Override
    public void setImageResource(int resId) {
        this.setImageDrawable(getResources().getDrawable(resId));
    }

}
