// Stand-in for RealtimeBlurView, a blur renderer: it draws only its translucent overlay colour.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xAAFFFFFF);
    }
}
