/*
 * Builds a 353x308 popup (scaled by heightRatio) for one ad inside a RelativeLayout. It is placed
 * at fractions x and y of the space left over, and shows adData.img above a download button and a
 * close button. It also adds a full-size gradient layer directly to parent. Both buttons detach
 * the image, remove the popup and the gradient, and clear showing. Download also opens the store
 * with adurl.
 */
package com.sytera.webaccess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytera.games.MoreGames;
import com.sytera.mentalmouse.R;

public class PromoView extends LinearLayout {

	/**
	 * Set to true by the BigAd and PromoView constructors, and to false by their dismiss
	 * listeners.
	 */
	public static boolean showing = false;
	private LinearLayout gradient;

	public PromoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PromoView(Context context) {
		super(context);
	}

	public PromoView(int width, int height, float x, float y,
			final Context context, final DynamicAdData adData,
			final float heightRatio, final Context activity,
			final RelativeLayout parent) {

		super(context);

		showing = true;

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				(int) (353 * heightRatio), (int) (308 * heightRatio));

		// x and y run from 0 to 1 across the leftover space. With width 800, heightRatio 1 and x
		// 0.5, the margin is (800 - 353) * 0.5 = 223.5, cut to 223; x 1 places the popup flush
		// right.
		params2.leftMargin = (int) ((width - (353 * heightRatio)) * x);
		params2.topMargin = (int) ((height - (308 * heightRatio)) * y);

		setLayoutParams(params2);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.drawable.promowindow);

		gradient = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		gradient.setLayoutParams(params);
		// The gradient belongs to parent rather than to this view, so the listeners must remove it
		// from parent separately.
		parent.addView(gradient);

		final LinearLayout top = new LinearLayout(context);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.topMargin = (int) (30 * heightRatio);
		top.setLayoutParams(params1);
		top.setGravity(Gravity.CENTER_HORIZONTAL);

		// addView throws IllegalStateException if img already has a parent. Both listeners detach
		// it from top first so the same ImageView can go into a later popup.
		top.addView(adData.img);

		addView(top);

		LinearLayout base = new LinearLayout(context);
		base.setGravity(Gravity.CENTER);
		final LinearLayout download = new LinearLayout(context);
		download.setBackgroundResource(R.drawable.download);

		LinearLayout close = new LinearLayout(context);
		close.setBackgroundResource(R.drawable.close);

		// The download button (216x51) and close button (84x35) sit centred side by side,
		// 25*heightRatio below the image.
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				(int) (216 * heightRatio), (int) (51 * heightRatio));
		download.setLayoutParams(params3);

		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
				(int) (84 * heightRatio), (int) (35 * heightRatio));
		close.setLayoutParams(params4);

		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params5.topMargin = (int) (25 * heightRatio);
		base.setLayoutParams(params5);

		base.addView(download);
		base.addView(close);

		download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				top.removeView(adData.img);
				// adurl is used here as a store package id, not a full URL. Without an app for the
				// store link the popup still closes.
				MoreGames.openStore(activity, adData.adurl);
				parent.removeView(PromoView.this);
				parent.removeView(gradient);

				showing = false;
			}
		});

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same teardown as download, without opening the store.
				top.removeView(adData.img);
				parent.removeView(PromoView.this);
				parent.removeView(gradient);
				showing = false;
			}
		});

		addView(base);

	}
}
