package com.fenriLia;

import android.content.Context;

/**
 * Holds the screen's density so that sizes given in density-independent pixels can be scaled.
 */
public class Singleton {
	private static Singleton instance;
	private float density = 1;

	public static synchronized Singleton getInstance() {
		if (instance == null) {
			instance = new Singleton();
		}
		return instance;
	}

	public void InitGUIFrame(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	/** Returns the size in pixels of this screen for a size in density-independent pixels. */
	public int Scale(int size) {
		return Math.round(size * density);
	}
}
