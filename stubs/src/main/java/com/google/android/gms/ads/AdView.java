/*
 * Stand-in for Google Mobile Ads (stubs/): a banner that serves no ads and shows a placeholder word
 * once an ad is requested.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    /**
     * Empty here; Firebase's error also carries a code and details.
     */
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only sets the text "Ad"; the real view fetches and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
        setText("Ad");
    }
}
