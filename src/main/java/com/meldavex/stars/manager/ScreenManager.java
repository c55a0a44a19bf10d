/*
 * Caches the screen density and the portrait-oriented pixel size in static fields, and converts
 * between dp, px and sp using the application's display metrics. initDisplayMetrics must run
 * before screenDensityDpi, configWidth or configHeight are read, since they stay 0 until then. The
 * three converters read the metrics again on each call and need no setup.
 */
package com.meldavex.stars.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.utils.Logger;

public class ScreenManager {

	//dpi
	public static int  screenDensityDpi;
	
	//px
	public static int configWidth;
	public static int configHeight;

	public static void initDisplayMetrics(Context context) {
		DisplayMetrics metrics = StarsApplication.getInstance().getResources().getDisplayMetrics();
		int densityDPI = metrics.densityDpi;
		Logger.error("current density is " + densityDPI + "dpi");
		screenDensityDpi = densityDPI;
		// Width and height are swapped in landscape so configWidth and configHeight always hold
		// portrait dimensions: a landscape report of 1920x1080 gives configWidth 1080 and
		// configHeight 1920.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//in landscape, width, height are reversed
			configWidth = metrics.heightPixels; //px
			configHeight = metrics.widthPixels; //px
			Logger.debug("config width:" + configWidth + " height:" + configHeight);
		} else {
			configWidth = metrics.widthPixels;  //px
			configHeight = metrics.heightPixels; //px
			Logger.debug("config width:" + configWidth + " height:" + configHeight);
		}
	}

	public static int dpToPx(float dpValue) {
		final float scale = StarsApplication.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest integer: 10dp at
		// density 2.75 is 27.5, plus 0.5 is 28.0, giving 28.
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static int pxToDp(float pxValue) {
        final float scale = StarsApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
	
	public static int pxToSp(float pxValue) {
	    // scaledDensity includes the user's font size setting, so the result tracks that setting
	    // where pxToDp does not.
	    final float fontScale = StarsApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
	    return (int) (pxValue / fontScale + 0.5f);
	}
	
}
