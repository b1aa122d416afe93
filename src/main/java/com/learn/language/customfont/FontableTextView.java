/*
 * TextView whose font comes from a font_name attribute. Both constructors that receive an
 * attribute set let the superclass finish first, then pass the attributes and the FontableTextView
 * styleable ids to AppUtils.applyCustomFont.
 */
package com.learn.language.customfont;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.learn.language.R;
import com.learn.language.data.AppUtils;

public class FontableTextView extends AppCompatTextView {
	
	
	/**
	 * Built from code with no attribute set, so no custom font is applied here.
	 */
	public FontableTextView(Context context) {
		super(context);
	}
	
	public FontableTextView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		AppUtils.applyCustomFont(this, context, attributeSet, R.styleable.learn_customfont_FontableTextView,
				R.styleable.learn_customfont_FontableTextView_font_name);

	}

	public FontableTextView(Context context, AttributeSet attributeSet,
			int defStyle) {
		super(context, attributeSet, defStyle);
		// defStyle is not forwarded to the font lookup.
		AppUtils.applyCustomFont(this, context, attributeSet, R.styleable.learn_customfont_FontableTextView,
				R.styleable.learn_customfont_FontableTextView_font_name);
	}	

}
