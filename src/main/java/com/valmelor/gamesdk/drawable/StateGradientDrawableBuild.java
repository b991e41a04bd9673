/*
 * Builds a StateListDrawable by adding one GradientDrawable for each state set through chained
 * calls, and build() returns that same list. A StateListDrawable uses the first entry that
 * matches, so a pressed state must be added before an empty catch-all set, as the message box
 * buttons do.
 */
package com.valmelor.gamesdk.drawable;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class StateGradientDrawableBuild {
	private StateListDrawable drawable = new StateListDrawable();
	/**
	 * A four-value corners array gives the top-left, top-right, bottom-right and bottom-left
	 * radii, each doubled into an x,y pair, and replaces the uniform radius; with any other length
	 * the uniform radius stays.
	 */
	public StateGradientDrawableBuild addState(int []stateSet, int color, int radius, int strokeWidth, int strokeColor, float[]corners){
		GradientDrawable g = new GradientDrawable();
		g.setColor(color);
		g.setStroke(strokeWidth, strokeColor);
		g.setCornerRadius(radius);
		if(corners.length == 4) g.setCornerRadii(new float[]{corners[0],corners[0],corners[1],corners[1],corners[2],corners[2],corners[3],corners[3]});
		drawable.addState(stateSet, g);
		return this;
	}
	public StateGradientDrawableBuild addState(int []stateSet, int color, int radius, int strokeWidth, int strokeColor){
		GradientDrawable g = new GradientDrawable();
		g.setColor(color);
		g.setStroke(strokeWidth, strokeColor);
		g.setCornerRadius(radius);
		drawable.addState(stateSet, g);
		return this;
	}
	/**
	 * An oval has no corners, so this method takes no radius.
	 */
	public StateGradientDrawableBuild addOvalState(int  []stateSet, int color, int strokeWidth, int strokeColor){
		GradientDrawable g = new GradientDrawable();
		g.setShape(GradientDrawable.OVAL);
		g.setColor(color);
		g.setStroke(strokeWidth, strokeColor);
		drawable.addState(stateSet, g);
		return this;
	}
	public StateListDrawable build(){
		return drawable;
	}
}
