/*
 * A text view whose setPoints only sets the text. The two-argument constructor is the one used
 * when the view is inflated from a layout.
 */
package com.eldera.weatherback.unlock_effects.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A points badge.
 */
public class PointsView extends AppCompatTextView {

    public PointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPoints(String points) {
        setText(points);
    }
}
