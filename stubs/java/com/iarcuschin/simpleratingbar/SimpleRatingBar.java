// Stand-in for the SimpleRatingBar library: a plain android.widget.RatingBar whose change
// listener is handed the SimpleRatingBar.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Extends RatingBar in this stub, unlike the library's SimpleRatingBar, which extends View.
 */
public class SimpleRatingBar extends RatingBar {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingBarChangeListener(final OnRatingBarChangeListener listener) {
        super.setOnRatingBarChangeListener(listener == null ? null : new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                listener.onRatingChanged(SimpleRatingBar.this, rating, fromUser);
            }
        });
    }
}
