/*
 * Plain holder pairing a display title and icon with an Intent.
 */
package org.quatevan.demo.ultil;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	  public CharSequence title;
	  public Drawable icon;
	  public Intent appIntent;
}
