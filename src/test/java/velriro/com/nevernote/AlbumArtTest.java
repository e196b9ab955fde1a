/*
 * Robolectric tests of the album art helpers. They check that album ids with no art get the
 * default art at 256 and 512 pixels, that CircleBitmap rounds that art into a circle, that the
 * circle crop keeps the centre square and clears its corners, and that GetColor returns a stored
 * colour or else the default.
 */
package velriro.com.nevernote;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import velriro.com.nevernote.data.AlbumArtBitmap;
import velriro.com.nevernote.db.GetColor;
import velriro.com.nevernote.view.CircleBitmap;
import velriro.com.nevernote.view.CropCircleTransformation;

/**
 * Native graphics mode makes Canvas and shader drawing produce real pixels, which the getPixel
 * checks depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumArtTest extends AppTest {

    /**
     * The centre pixel of the default drawable is what a fallback art bitmap is compared with. The
     * cast assumes that ic_albumart loads as a BitmapDrawable.
     */
    private int defaultArtPixel() {
        Drawable art = app.getDrawable(R.drawable.ic_albumart);
        Bitmap bitmap = ((BitmapDrawable) art).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void albumWithoutArtGetsTheDefaultArtInBothSizes() {
        // No songs are added, so album id 7 has no art and the default art must be returned.
        Bitmap small = AlbumArtBitmap.get().getBitmapImage(app, 7, 2);
        assertEquals(256, small.getWidth());
        assertEquals(256, small.getHeight());
        assertEquals(defaultArtPixel(), small.getPixel(128, 128));
        // The class is named in full because the import already gives the simple name
        // AlbumArtBitmap to the class in the data package.
        Bitmap large = velriro.com.nevernote.view.AlbumArtBitmap.get(app, 7, 1);
        assertEquals(512, large.getWidth());
        assertEquals(512, large.getHeight());
    }

    @Test
    public void circleBitmapRoundsTheDefaultArt() {
        RoundedBitmapDrawable round = (RoundedBitmapDrawable) new CircleBitmap().getDrawable(app);
        // A corner radius equal to half the width makes the square bitmap a full circle; 0.01
        // allows for float error.
        assertEquals(round.getBitmap().getWidth() / 2.0f, round.getCornerRadius(), 0.01f);
    }

    @Test
    public void cropCircleKeepsTheCentreSquareAndClearsTheCorners() {
        Bitmap source = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // For the 100×60 red source the result is 60 square. Pixel (30,30) lies at the circle's
        // centre and stays red, while (1,1) lies about 41 px from the centre, outside the radius
        // of 30, and is transparent.
        Bitmap circle = new CropCircleTransformation().transform(source);
        assertEquals(60, circle.getWidth());
        assertEquals(60, circle.getHeight());
        assertEquals(Color.RED, circle.getPixel(30, 30));
        assertEquals(Color.TRANSPARENT, circle.getPixel(1, 1));
    }

    @Test
    public void getColorGivesTheStoredColourOrTheDefault() {
        // With nothing stored, the default passed in comes back.
        assertEquals(Color.BLUE, new GetColor(app, "colors").getColor(Color.BLUE));
        // commit writes synchronously, so the new GetColor instance already reads GREEN.
        app.getSharedPreferences("colors", Context.MODE_PRIVATE).edit().putInt("getcolor", Color.GREEN).commit();
        assertEquals(Color.GREEN, new GetColor(app, "colors").getColor(Color.BLUE));
    }
}
