/*
 * Placeholder view hidden from the moment it is built; it takes no layout space and cannot be
 * shown.
 */
package com.valmelor.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PayBackView extends View {

    public PayBackView(Context context) {
        this(context, null);
    }

    public PayBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayBackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Goes to super directly, bypassing the override that ignores its argument.
        super.setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        //无论传入什么，view 始终保持 GONE。
        super.setVisibility(GONE);
    }
}
