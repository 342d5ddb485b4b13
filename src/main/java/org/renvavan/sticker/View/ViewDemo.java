/*
 * A plain View with only the layout-inflation constructor and no drawing.
 */
package org.renvavan.sticker.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewDemo extends View {

	public ViewDemo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
