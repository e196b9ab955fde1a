/*
 * Turns a source bitmap into a square ARGB bitmap that shows a circle cut from the source's centre
 * and leaves the corners transparent. Picasso calls it through transform and caches the results
 * under key.
 */
package velriro.com.nevernote.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the centre of a bitmap to a circle, for Picasso.
 */
public class CropCircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // For a 100×60 source, size is 60, so the square starts at x = 20 and y = 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        // createBitmap can hand back the source itself when the square is the whole image, which
        // is why the recycle below is guarded.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        // ARGB_8888 keeps an alpha channel, so the pixels outside the circle stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // Picasso wants the source recycled when a new bitmap is returned.
        if (squared != source) {
            squared.recycle();
        }
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Picasso keys its cache by this string, so every instance of the transformation shares
        // its cached results.
        return "CropCircleTransformation";
    }
}
