/*
 * Plain holder pairing a title and an icon with an Intent.
 */
package org.renvavan.sticker.ultil;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {			
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
