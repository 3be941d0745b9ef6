/*
 * Builds a full-size ad overlay. A bordered frame of 758x400 (scaled by heightRatio) holds a
 * 750x392 ad area with a 68x68 close button in its top-right corner. Each active ad whose slotid
 * is BIGAD gets its bitmap on a background task. Once loaded, the bitmap becomes the ad area's
 * background, and tapping the overlay opens the store. Both the tap and the close button remove
 * this view from bigAdHolder and clear the shared PromoView.showing flag.
 */
package com.sytera.webaccess;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.sytera.games.MoreGames;
import com.sytera.mentalmouse.R;

import java.util.ArrayList;

public class BigAd extends LinearLayout {

	public BigAd(final Context context, final LinearLayout bigAdHolder,
			float heightRatio, final ArrayList<DynamicAdData> ads) {
		super(context);
		// This static flag is shared with PromoView. It is cleared only by the two listeners
		// below.
		PromoView.showing = true;
		setGravity(Gravity.CENTER);

		LinearLayout border = new LinearLayout(context);
		
		border.setBackgroundResource(R.drawable.blackwindow);
		
		
		// Worked sizes: with heightRatio 0.5, the frame is 379x200 and the centred ad area is
		// 375x196, leaving 2 px of frame on each side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (758 * heightRatio), (int) (400 * heightRatio));
		border.setLayoutParams(params);
		border.setGravity(Gravity.CENTER);
		addView(border);
		
		
		final LinearLayout adLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				(int) (750 * heightRatio), (int) (392 * heightRatio));
		adLayout.setLayoutParams(params1);

		// Each matching ad starts its own task. If there is more than one, whichever finishes last
		// sets the background and the click listener.
		for (int i = 0; i < ads.size(); i++) {
			final DynamicAdData ad = ads.get(i);
			if (ad.slotid.equals("BIGAD") && ad.getActive()) {

				// A missing bitmap is loaded off the UI thread; the background and the store link are
				// set back on the UI thread once it is loaded.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						if (ad.bm == null) {
							ad.forceLoadImage();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// If the bitmap could not be loaded, the ad area stays blank and only the
						// close button dismisses the overlay.
						if (ad.bm != null) {
							adLayout.setBackgroundDrawable(new BitmapDrawable(
									ad.bm));

							// The listener sits on the whole overlay. Taps on the close button go
							// to the close button's own listener instead.
							BigAd.this.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									bigAdHolder.removeView(BigAd.this);
									PromoView.showing = false;
									MoreGames.openStore(context, ad.adurl);
								}
							});
						}
					}
				}.execute();
			}
		}

		border.addView(adLayout);

		final LinearLayout img = new LinearLayout(context);
		img.setBackgroundResource(R.drawable.closebutton);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				(int) (68 * heightRatio), (int) (68 * heightRatio));
		// With right gravity on the ad area (set below), these margins place the button
		// 20*heightRatio in from the right and top edges.
		params2.rightMargin = (int) (20 * heightRatio);
		params2.topMargin = (int) (20 * heightRatio);
		img.setLayoutParams(params2);

		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bigAdHolder.removeView(BigAd.this);
				PromoView.showing = false;
			}

		});

		adLayout.setGravity(Gravity.RIGHT);
		adLayout.addView(img);

	}

}
