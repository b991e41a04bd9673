/*
 * Image view whose icon is named by the android:text attribute in its layout. It builds the mipmap
 * name as com_valmelor_realsdk_ + text + variant suffix and loads it from the AbsAssetsSdk
 * resources.
 */
package com.valmelor.gamesdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valmelor.gamesdk.loader.AbsAssetsSdk;

public class SdkMaterialView extends ImageView {

    private final String NAMESPACE = "http://schemas.android.com/apk/res/android";
    private final String NAME = "text";
    private final String PACKAGE = "com_valmelor_realsdk_";
    /**
     * Stays null when the view is built from code, so names come out as com_valmelor_realsdk_null
     * plus the suffix.
     */
    private String IconName;

    public SdkMaterialView(Context context) {
        this(context, null);

    }

    public SdkMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Reads the raw attribute string.
            IconName = attrs.getAttributeValue(NAMESPACE, NAME);
            // With text "back" this looks up com_valmelor_realsdk_back1; the suffix 1 is the
            // default variant.
            String iconName = PACKAGE + IconName + 1;
            int resId = AbsAssetsSdk.defaultAssetsSdk().getResources().
                    getIdentifier(iconName, "mipmap", "com.valmelor.realsdk");
            if (resId != 0) {
                Drawable drawable = AbsAssetsSdk.defaultAssetsSdk().getResources().getDrawable(resId);
                this.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Switches variant: text "back" with num "2" loads com_valmelor_realsdk_back2; an unknown name
     * keeps the current image.
     */
    public void setImageResource(String num) {
        String iconName = PACKAGE + IconName + num;
        int resId = AbsAssetsSdk.defaultAssetsSdk().getResources().
                getIdentifier(iconName, "mipmap", "com.valmelor.realsdk");
        if (resId != 0) {
            Drawable drawable = AbsAssetsSdk.defaultAssetsSdk().getResources().getDrawable(resId);
            this.setImageDrawable(drawable);
        }
    }


}
