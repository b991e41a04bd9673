/*
 * Shows a modal message box built in code: a title row with a close icon, a logo beside the
 * message text, and a row of two weighted buttons. Callers store strings and click listeners
 * through chained setters, then call show(), which builds the views once and copies the stored
 * strings into them on every showing. A button click sets two flags before dismissing, and the
 * single onDismiss callback reads those flags to pick which listener runs. Any other way of
 * closing the box is reported as a cancel.
 */
package com.valmelor.gamesdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelor.gamesdk.drawable.StateGradientDrawableBuild;
import com.valmelor.gamesdk.loader.AbsAssetsSdk;

/**
 * Registers itself as its own dismiss listener, so every way of closing the box ends in onDismiss.
 */
public class MessageBoxN extends AlertDialog implements DialogInterface.OnDismissListener{
private TextView positiveButton, negativeButton, title;
/**
 * Root of the built view tree; non-null means createView has already run, so later show() calls
 * reuse the same views.
 */
private LinearLayout linearLayout = null;
	public MessageBoxN(Context context) {
		this(context, android.R.style.Theme_Holo_Light_Dialog);
	}
	protected MessageBoxN(Context context, int theme){
		super(context, theme);
	}
	/**
	 * Kept until show(), where makeStrings copies them into the views, so changes made between
	 * showings appear on the next show().
	 */
	private String titleStr, textStr;
	public MessageBoxN setTitle(String title) {
		titleStr = title;
		return this;
	}
	public MessageBoxN setText(String text) {
		textStr = text;
		return this;
	}
	private OnClickListener negativeListener;
	public MessageBoxN setNegativeListener(OnClickListener negative) {
		negativeListener = negative;
		return this;
	}
	private String negativeStr;
	public MessageBoxN setNegative(String negative) {
		negativeStr = negative;
		return this;
	}
	private OnClickListener positiveListener;
	public MessageBoxN setPositiveListener(OnClickListener positive) {
		positiveListener = positive;
		return this;
	}
	private String positiveStr;
	public MessageBoxN setPositive(String positive) {
		positiveStr = positive;
		return this;
	}
	// Outside dismiss listeners are ignored; dismissal is dispatched through onDismiss
	@Override
	public void setOnDismissListener(OnDismissListener listener) {}
	
	/**
	 * Receives BUTTON_NEUTRAL whenever the box closes without a button click, for example through
	 * the close icon.
	 */
	private OnClickListener dismissListener;
	public MessageBoxN setCancelListener(OnClickListener dismiss) {
		dismissListener = dismiss;
		return this;
	}
	private TextView text; 
	/**
	 * When cancelDismiss is true it overrides both button listeners; otherwise positiveDismiss
	 * chooses the positive listener over the negative one.
	 */
	private boolean positiveDismiss = false, cancelDismiss = true;
	
	@Override
	public void show() {
		// Reset on every show so that a button choice from an earlier showing cannot carry over
		// into this dismissal.
		cancelDismiss = true;
		positiveDismiss = false;
		// super.show() runs before createView, so the content is set and the decor view is styled
		// on a window that is already shown.
		super.show();
		if(linearLayout == null) createView();
		makeStrings();
	}
	
	/**
	 * Title and message are always written, but a button label is written and made visible only
	 * when it is non-empty; an empty or null label leaves that button's earlier text in place.
	 */
	private void makeStrings(){
		title.setText(titleStr);
		if(!TextUtils.isEmpty(negativeStr)){
			negativeButton.setText(negativeStr);
			negativeButton.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(positiveStr)){
			positiveButton.setText(positiveStr);
			positiveButton.setVisibility(View.VISIBLE);
		}
		text.setText(textStr);
	}
	
	private void createView(){
		linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		// The one-pixel inset on each side matches the one-pixel white stroke on the decor
		// background, so the content does not cover the border.
		linearLayout.setPadding(1, 1, 1, dp(12) + 1);
		setContentView(linearLayout);
		// Layout params exist only once setContentView has attached the layout; when they exist,
		// the width becomes 85% of the shorter screen side, for example 1080 px gives 918 px.
		ViewGroup.LayoutParams lps = linearLayout.getLayoutParams();
		if(lps != null){
			lps.width = (int) (getScreenWidth(getContext()) * 0.85);
			linearLayout.setLayoutParams(lps);
		}
		
		GradientDrawable gdbg = new GradientDrawable();
		gdbg.setColor(Color.parseColor("#95000000"));
		gdbg.setCornerRadius(dp(3.5f));
		gdbg.setStroke(1, Color.WHITE);
		// The rounded, stroked background goes on the decor view, and its padding is cleared so
		// the border sits tight around the content.
		getWindow().getDecorView().setBackgroundDrawable(gdbg);
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		
		LinearLayout mLayout =new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.addView(mLayout, -1, dp(46));
		title = new TextView(getContext());
		// A width of zero with weight 1 lets the title fill whatever space the 46dp close icon
		// leaves in the row.
		LinearLayout.LayoutParams capParams = new LinearLayout.LayoutParams(0, -1);
		capParams.weight = 1;
		mLayout.addView(title, capParams);
		title.setTextSize(24.0f);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setPadding(dp(15), 0, dp(15), 0);
		title.setTextColor(-1);
		ImageView close = new ImageView(getContext());
		close.setPadding(dp(14), dp(14), dp(14), dp(14));
		// If the lookup or load throws, the close icon stays blank but keeps its 46dp size and
		// stays clickable.
		try {
			close.setImageDrawable(
					AbsAssetsSdk.defaultAssetsSdk().getResources().getDrawable(
					AbsAssetsSdk.defaultAssetsSdk().getResources().getIdentifier(
							"com_valmelor_sdk_notice_close", "mipmap", "com.valmelor.realsdk")));
		} catch (Exception e) {}
		mLayout.addView(close, dp(46), dp(46));
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Dismisses without changing the flags, so onDismiss treats this as a cancel.
				MessageBoxN.this.dismiss();
			}
		});
		
		View line = new View(getContext());
		line.setBackgroundColor(Color.WHITE);
		linearLayout.addView(line, -1, 1);
		
		LinearLayout pLayout =new LinearLayout(getContext());
		pLayout.setOrientation(LinearLayout.HORIZONTAL);
		pLayout.setPadding(dp(15), dp(12), dp(15), dp(12));
		// The fixed 114dp height is the 90dp logo plus 12dp of padding above and 12dp below.
		linearLayout.addView(pLayout, -1, dp(114));
		ImageView logo = new ImageView(getContext());
		pLayout.addView(logo, dp(90), dp(90));
		logo.setPadding(dp(10), dp(10), dp(10), dp(10));
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.OVAL);
		gd.setColor(Color.parseColor("#a6e9a5"));
		logo.setBackgroundDrawable(gd);
		// As with the close icon, a failed lookup leaves only the oval background showing.
		try {
			logo.setImageDrawable(
					AbsAssetsSdk.defaultAssetsSdk().getResources().getDrawable(
					AbsAssetsSdk.defaultAssetsSdk().getResources().getIdentifier(
							"com_valmelor_sdk_logo", "mipmap", "com.valmelor.realsdk")));
		} catch (Exception e) {}
	
		text = new TextView(getContext());
		pLayout.addView(text, -1, -1);
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setPadding(dp(10), 0, 0, 0);
		text.setTextSize(15);
		text.setTextColor(Color.WHITE);
	
		LinearLayout bLayout = new LinearLayout(getContext());
		bLayout.setOrientation(LinearLayout.HORIZONTAL);
		bLayout.setPadding(dp(15), 0, dp(15), dp(12));
		linearLayout.addView(bLayout, -1, dp(50));
	
		negativeButton = new TextView(getContext());
		negativeButton.setTextSize(15);
		negativeButton.setGravity(Gravity.CENTER);
		negativeButton.setTextColor(-1);
		negativeButton.setBackgroundDrawable(
				new StateGradientDrawableBuild().
				addState(new int[]{android.R.attr.state_pressed}, Color.parseColor("#456ab6"), dp(2), 0, 0).
				addState(new int[0], Color.parseColor("#5381e0"), dp(2), 0, 0).
				build());
		// Both buttons take weight 1 and a 6dp inner margin, so they split the row equally with a
		// 12dp gap between them.
		LinearLayout.LayoutParams negativeParams = new LinearLayout.LayoutParams(0, dp(36));
		negativeParams.weight = 1;
		negativeParams.rightMargin = dp(6);
		bLayout.addView(negativeButton, negativeParams);
		negativeButton.getPaint().setFakeBoldText(true);
		negativeButton.getPaint().setTextSkewX(-0.2f);
		
		positiveButton = new TextView(getContext());
		positiveButton.setTextSize(15);
		positiveButton.setGravity(Gravity.CENTER);
		positiveButton.setTextColor(-1);
		positiveButton.setBackgroundDrawable(
				new StateGradientDrawableBuild().
				addState(new int[]{android.R.attr.state_pressed}, Color.parseColor("#e07100"), dp(2), 0, 0).
				addState(new int[0], Color.parseColor("#ff8200"), dp(2), 0, 0).
				build());
		LinearLayout.LayoutParams positParams = new LinearLayout.LayoutParams(0, dp(36));
		positParams.weight = 1;
		positParams.leftMargin = dp(6);
		bLayout.addView(positiveButton, positParams);
		positiveButton.getPaint().setFakeBoldText(true);
		positiveButton.getPaint().setTextSkewX(-0.2f);
		
		// The superclass setter is called directly because the override above discards every
		// listener passed to it.
		super.setOnDismissListener(this);
		
		negativeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The flags must be set before dismiss(), because onDismiss reads them to choose
				// which listener to call.
				positiveDismiss = false;
				cancelDismiss = false;
				dismiss();
			}
		});
		
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				positiveDismiss = true;
				cancelDismiss = false;
				dismiss();
			}
		});
	}
	
	/**
	 * Converts dp to pixels, rounding to the nearest pixel; at density 1.5, dp(46) is 69 + 0.5,
	 * giving 69, and dp(3.5f) is 5.25 + 0.5, giving 5.
	 */
	private int dp(float value){
		float scale = getContext().getResources().getDisplayMetrics().density;
		return (int)(value * scale + 0.5f);
	}
	
	/**
	 * Returns the shorter display side, so the dialog width is the same in portrait and landscape;
	 * for example, 1920×1080 gives 1080.
	 */
	private int getScreenWidth(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		return width < height ? width : height;
	}
	
	@Override
	public void onDismiss(DialogInterface arg0) {
		// cancelDismiss is still true only if no button click has run since show(); in that case
		// only the cancel listener is called, with BUTTON_NEUTRAL.
		if(cancelDismiss){
			if(dismissListener != null)
				dismissListener.onClick(arg0, DialogInterface.BUTTON_NEUTRAL);
			return;
		}
		if(positiveDismiss){
			if(positiveListener != null)
				positiveListener.onClick(arg0, BUTTON_POSITIVE);
		}else{
			if(negativeListener != null)
				negativeListener.onClick(arg0, BUTTON_NEGATIVE);
		}
	}
}
