/*
 * Builds a 300 ms translation and starts it on the given layout from within the constructor. No
 * fill-after is set, so the layout is drawn at its own position once the slide ends.
 */
package velriro.com.nevernote.anim;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Slides the main panel back over the closing menu.
 */
public class CloseAnimation extends TranslateAnimation {

    public CloseAnimation(View layout, int menuWidth, int fromXType, float fromXValue, int toXType,
                          float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        setDuration(300);
        layout.startAnimation(this);
    }
}
