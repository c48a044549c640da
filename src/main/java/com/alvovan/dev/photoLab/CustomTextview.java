/*
 * A TextView that takes its typeface from a custom fontName XML attribute naming a file under the
 * assets folder textfont/; every constructor hands its attributes to loadFont, and the one without
 * attributes keeps the default typeface.
 */
package com.alvovan.dev.photoLab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextview extends TextView {
    public CustomTextview(Context context) {
        super(context);
        loadFont(null);
    }

    public CustomTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFont(attrs);
    }

    public CustomTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadFont(attrs);
    }

    public CustomTextview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadFont(attrs);
    }


    public void loadFont(AttributeSet attrs) {

        if (attrs != null) {
            // Asks for the single fontName attribute only, so it is read back at index 0.
            TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, new int[] { R.attr.fontName });
            String fontName = styledAttrs.getString(0);
            if (fontName != null) {
                try {
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "textfont/" + fontName);
                    setTypeface(typeface);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Recycled whether or not a font was set; the TypedArray must not be used after this.
            styledAttrs.recycle();
        }
    }
}
