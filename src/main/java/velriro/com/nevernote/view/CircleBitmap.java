/*
 * Builds a circular drawable from the bundled default album art. Each call decodes the resource
 * again at full size in ARGB_8888 and wraps it in a RoundedBitmapDrawable. The call overwrites the
 * fields, so they hold the most recent result.
 */
package velriro.com.nevernote.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import velriro.com.nevernote.R;

public class CircleBitmap {

    private RoundedBitmapDrawable mBitmapDrawable;
    private Bitmap bitmap;
    private BitmapFactory.Options options;

    public Drawable getDrawable(Context context) {
        // Construct bitmap
        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // A sample size of 1 decodes at full resolution.
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_albumart,options);
        // Create Drawable bitmap
        mBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        // Half the larger side as radius turns a square bitmap into a circle; a 200x200 image gets
        // radius 100.
        mBitmapDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
        return mBitmapDrawable;
    }
}
