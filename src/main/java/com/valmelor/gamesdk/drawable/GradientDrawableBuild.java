/*
 * Wraps a single GradientDrawable and sets its stroke, fill and corner radius through chained
 * calls; build() returns that same instance, so later setter calls still change a drawable that
 * has already been handed out.
 */
package com.valmelor.gamesdk.drawable;

import android.graphics.drawable.GradientDrawable;

public class GradientDrawableBuild {
	private GradientDrawable drawable = new GradientDrawable();
	public GradientDrawableBuild setStroke(int width, int color){
		drawable.setStroke(width, color);
		return this;
	}
	public GradientDrawableBuild setColor(int color){
		drawable.setColor(color);
		return this;
	}
	public GradientDrawableBuild setCornerRadius(float radius){
		drawable.setCornerRadius(radius);
		return this;
	}
	public GradientDrawable build(){
		return drawable;
	}
}
