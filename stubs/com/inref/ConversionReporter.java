// Stand-in for the outside install tracker that MainActivity reports to. It sends nothing: it
// only logs the address that it was given.
package com.inref;

import android.content.Context;
import android.util.Log;

public class ConversionReporter {
	private final Context context;

	public ConversionReporter(Context context) {
		this.context = context;
	}

	public void report(String url) {
		Log.d("ConversionReporter", "not sent (stand-in): " + url + " from " + context.getPackageName());
	}
}
