/*
 * Converts dp to pixels with the context's display density. For example, 10 dp at density 1.5
 * gives 15, and the cast truncates any fraction.
 */
package com.melberio.tattoo_pro.util;

import android.content.Context;
import android.util.TypedValue;

public class Util {

    public static int getPixelsFromDP(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
