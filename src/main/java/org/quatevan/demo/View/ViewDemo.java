/*
 * A plain View with no behaviour of its own, built from layout attributes.
 */
package org.quatevan.demo.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewDemo extends View {

	public ViewDemo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
