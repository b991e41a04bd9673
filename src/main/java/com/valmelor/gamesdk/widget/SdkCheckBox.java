/*
 * Image-based checkbox that shows its state by swapping mipmap drawables looked up by name in the
 * AbsAssetsSdk resources. The names ending in 1 are the default set; setGray switches to the set
 * ending in 2.
 */
package com.valmelor.gamesdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.valmelor.gamesdk.loader.AbsAssetsSdk;

public class SdkCheckBox extends ImageView implements Checkable {

    private boolean isCheck = false;

    /**
     * Current icon names; setChecked picks between these two, so setGray changes what later state
     * changes display.
     */
    private String icNoChoose = "com_valmelor_sdk_no_choose1";
    private String icChoose = "com_valmelor_sdk_choose1";

    public SdkCheckBox(Context context) {
        this(context, null);
    }

    public SdkCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setImageResource(icNoChoose);
    }

    /**
     * Shows the unchecked gray icon right away without changing isCheck.
     */
    public void setGray() {
        icNoChoose = "com_valmelor_sdk_no_choose2";
        icChoose = "com_valmelor_sdk_choose2";
        this.setImageResource(icNoChoose);
    }

    /**
     * An id of 0 means no such mipmap, and the current image is kept.
     */
    public void setImageResource(String iconName) {
        int resId = AbsAssetsSdk.defaultAssetsSdk().getResources().
                getIdentifier(iconName, "mipmap", "com.valmelor.realsdk");
        if (resId != 0) {
            Drawable drawable = AbsAssetsSdk.defaultAssetsSdk().getResources().getDrawable(resId);
            if (drawable != null) {
                this.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            this.setImageResource(icChoose);
        } else {
            this.setImageResource(icNoChoose);
        }
        isCheck = checked;
    }

    @Override
    public boolean isChecked() {
        return isCheck;
    }

    /**
     * Does nothing, so state changes only through setChecked.
     */
    @Override
    public void toggle() {
    }


}
