/*
 * Loads one image asset into a bitmap atlas and reads an XML resource that names sub-images within
 * it, keeping one AVTextureRegion per name. The constructor does both the loading and the parsing.
 * After that, getTextureRegion looks regions up by name and release unloads their buffer objects.
 */
package com.sytera.texturemanager;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextureManager {

	private BitmapTextureAtlas texture;

	private Map<String, AVTextureRegion> madeRegions = new HashMap<String, AVTextureRegion>();

	public TextureManager(String image, int xml, Context context, int width, int height) {
		// Defaults to bilinear filtering with premultiplied alpha.
		this(image, xml, context, width, height,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	}

	public TextureManager(String image, int xml, Context context, int width, int height, TextureOptions textOpt) {

		texture = new BitmapTextureAtlas(width, height, textOpt);

		// The whole image sits at the atlas origin, so the XML coordinates are image coordinates.
		// The atlas is only handed out through getTexture and is not loaded into the engine here.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture, context,
				image, 0, 0);

		readXML(context, xml);
	}

	public void release() {
		// Unloads each region's buffer through the active BufferObjectManager. The atlas itself is
		// left alone.
		for (AVTextureRegion tex : madeRegions.values()) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(
					tex.getTextureBuffer());
		}
	}

	private void readXML(Context context, int xml) {
		XmlResourceParser parser = context.getResources().getXml(xml);

		try {

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					// Only SubTexture elements are read, and any other tag or attribute is
					// ignored.
					if (parser.getName().equals("SubTexture")) {

						// Any attribute missing from an element stays 0, so a region without
						// frameX or frameY gets no trim.
						String name = "";
						int xVal = 0;
						int yVal = 0;
						int ht = 0;
						int wd = 0;
						int trimX = 0;
						int trimY = 0;
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							if (parser.getAttributeName(i).equals("name"))
								name = parser.getAttributeValue(i);
							else if (parser.getAttributeName(i).equals("x"))
								xVal = Integer.parseInt(parser.getAttributeValue(i));
							else if (parser.getAttributeName(i).equals("y"))
								yVal = Integer.parseInt(parser.getAttributeValue(i));
							else if (parser.getAttributeName(i)
									.equals("width"))
								wd = Integer.parseInt(parser.getAttributeValue(i));
							else if (parser.getAttributeName(i)
									.equals("height"))
								ht = Integer.parseInt(parser.getAttributeValue(i));
							else if (parser.getAttributeName(i)
									.equals("frameX"))
								trimX = Integer.parseInt(parser.getAttributeValue(i));
							else if (parser.getAttributeName(i)
									.equals("frameY"))
								trimY = Integer.parseInt(parser.getAttributeValue(i));
						}

						// A repeated name replaces the earlier region in the map.
						madeRegions.put(name, new AVTextureRegion(texture,
								xVal, yVal, wd, ht, trimX, trimY));

					}

				}
				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		parser.close();

	}

	public Texture getTexture() {
		return texture;
	}

	public AVTextureRegion getTextureRegion(String name) {
		// A missing region is logged and null is returned
		AVTextureRegion region = null;
		if (madeRegions.containsKey(name)) {
			region = madeRegions.get(name);
		} else {
			Log.e("TextureManager", "could not find " + name);
		}
		
		return region;
	}

}
