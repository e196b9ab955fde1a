package velriro.com.nevernote.anim;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Slides the main panel aside and leaves it there while the menu is open.
 */
public class ExpandAnimation extends TranslateAnimation {

    public ExpandAnimation(View layout, int menuWidth, int fromXType, float fromXValue, int toXType,
                           float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        setDuration(300);
        setFillAfter(true);
        layout.startAnimation(this);
    }
}
