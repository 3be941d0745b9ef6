/*
 * Holds one ad slot's settings and its bitmap. forceLoadImage first tries a private file named
 * after slotid. If that file is missing, or the ad is flagged as updated, it downloads imgurl,
 * decodes it, and rewrites the file as PNG. loadImage runs forceLoadImage on a background thread
 * without a callback. AdDatabase fills the public fields directly.
 */
package com.sytera.webaccess;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DynamicAdData {
	public int updatetime;
	public String slotid;
	public String adurl;
	public String imgurl;
	public boolean hd;
	public float x, y;
	public ImageView img;
	public Bitmap bm;
	/**
	 * Defaults to true; getAds overwrites it with the stored flag.
	 */
	private boolean active = true;
	/**
	 * forceLoadImage never clears this. While it is true, every call downloads again until
	 * setUpdated(false).
	 */
	private boolean updated = false;
	public boolean loaded = false;

	private Activity activity;

	public DynamicAdData(Activity a) {
		activity = a;
	}

	/**
	 * Runs forceLoadImage off the UI thread; bm is set in the background with no callback.
	 */
	public void loadImage() {
		new ImageLoader().execute();
	}

	private class ImageLoader extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			forceLoadImage();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}

	}

	public void forceLoadImage() {
		// slotid doubles as the cache file name, so ads sharing a slotid share one file.
		String FILENAME = slotid;
		boolean found = false;
		try {
			// A missing file throws FileNotFoundException, an IOException, which sets found to
			// false.
			FileInputStream fis = activity.openFileInput(FILENAME);
			BufferedInputStream buf = new BufferedInputStream(fis);
			bm = BitmapFactory.decodeStream(buf);
			buf.close();
			found = true;
			// The cached bitmap stays in bm while the file is deleted. If the download then fails,
			// bm still holds the old image but the file is gone.
			if (updated) {
				Log.v("DynamicAdData", "found but needs updating");
				activity.deleteFile(FILENAME);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			found = false;
		}

		if (!found || updated) {
			try {
				URL url = new URL(imgurl);
				URLConnection conn = url.openConnection();

				conn.setUseCaches(true);

				// A failed decode returns null. The throw skips writing the file and leaves bm
				// null.
				bm = BitmapFactory.decodeStream(url.openStream());
				if (bm == null)
					throw new IOException("image did not decode");

				OutputStream fos = activity.openFileOutput(FILENAME,
						Context.MODE_PRIVATE);
				// PNG is lossless, so the quality argument 100 has no effect.
				bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				Log.v("DynamicAdData", "downloaded");
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("DynamicAdData", "error");
			}

		}
	}

	public void setUpdated(boolean b) {
		updated = b;
	}

	public void setActive(boolean act) {
		active = act;
	}

	public boolean getActive() {
		return active;
	}

}
