package com.melberio.tattoo_pro.TextSticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The label's text field. onSetAlpha is opened to the dialog: it shows the text at that alpha.
 */
public class MyEditext extends EditText {

    public MyEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onSetAlpha(int alpha) {
        setTextColor(getTextColors().withAlpha(alpha));
        return super.onSetAlpha(alpha);
    }
}
