/*
 * A TextView that draws in Roboto Medium, loaded from the app assets, and shows all its text
 * upper-cased.
 */
package com.welmetia.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class RobotoTextView extends AppCompatTextView {

	public RobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// If the font asset cannot be loaded, the error is dropped and the default typeface stays.
		try {
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Medium.ttf");
			setTypeface(tf);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Upper-casing uses the default locale. The text must not be null, since toString is
		// called on it.
		super.setText(text.toString().toUpperCase(), type);
	}

}
