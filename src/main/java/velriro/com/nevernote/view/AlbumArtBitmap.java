/*
 * Loads the artwork for a media-store album id from the external audio albumart content URI and
 * returns it as a 512x512 bitmap. get stores the context, album id and sample size in static
 * fields through the private constructor, and getBitmapImage then reads those fields, so it needs
 * a get call first. Decoding runs twice on one shared Options object: a bounds-only pass, then a
 * pixel pass reduced by the sample size. When the album has no artwork file, the bundled default
 * drawable is decoded instead.
 */
package velriro.com.nevernote.view;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

import velriro.com.nevernote.R;

public class AlbumArtBitmap {

    /**
     * Set by each get call and read by getBitmapImage; these values are shared by every caller.
     */
    private static long albumId;
    private static Context mContext;
    private static int sampleSize;
    private static final Uri sArtworkUri
            = Uri.parse("content://media/external/audio/albumart");
    /**
     * Reused across calls, so a field set on one path stays in effect for later decodes. For
     * example, RGB_565 set in the fallback is never reset.
     */
    private static final BitmapFactory.Options sBitmapOptionsCache = new BitmapFactory.Options();

    public static Bitmap get(Context context, long album_id, int sampleSize) {
        // The instance is discarded; the constructor only fills the static fields that
        // getBitmapImage reads.
        new AlbumArtBitmap(context, album_id, sampleSize);
        return getBitmapImage();
    }

    private AlbumArtBitmap(Context context, long album_id, int sampleSize) {
        mContext = context;
        albumId = album_id;
        AlbumArtBitmap.sampleSize = sampleSize;
    }

    /**
     *
     * @return the album art scaled to 512x512, the default art if the album has none,
     *         or null if decoding fails
     */
    public static Bitmap getBitmapImage() {
        ContentResolver resolver = mContext.getContentResolver();
        // An album id of 7 appends "/7" to the albumart URI.
        final Uri uri = ContentUris.withAppendedId(sArtworkUri, albumId);
        ParcelFileDescriptor mFileDescriptor = null;
        Bitmap mBitmap;
        if (uri != null) {
            try {
                mFileDescriptor = resolver.openFileDescriptor(uri, "r");
                sBitmapOptionsCache.inPurgeable = true;
                // The bounds-only pass fills outWidth and outHeight without allocating pixels.
                sBitmapOptionsCache.inJustDecodeBounds = true;
                if (mFileDescriptor != null)
                    BitmapFactory.decodeFileDescriptor(mFileDescriptor.getFileDescriptor(), null, sBitmapOptionsCache);
                // The second pass decodes pixels reduced by sampleSize; with 4, a 2048x2048 image
                // decodes at 512x512.
                sBitmapOptionsCache.inSampleSize = sampleSize;
                sBitmapOptionsCache.inJustDecodeBounds = false;
                mBitmap = mFileDescriptor != null ? BitmapFactory.decodeFileDescriptor(mFileDescriptor.getFileDescriptor(), null, sBitmapOptionsCache) : null;
                // Stretched to exactly 512x512 whatever the source aspect ratio, with filtering.
                mBitmap = Bitmap.createScaledBitmap(mBitmap, 512, 512, true);
                return mBitmap;
            } catch (final FileNotFoundException ex) {
                sBitmapOptionsCache.inPreferredConfig = Bitmap.Config.RGB_565;
                sBitmapOptionsCache.inPurgeable = true;
                sBitmapOptionsCache.inSampleSize = sampleSize;
                sBitmapOptionsCache.inJustDecodeBounds = false;
                mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_albumart, sBitmapOptionsCache);
                mBitmap = Bitmap.createScaledBitmap(mBitmap, 512, 512, true);
                return mBitmap;
            } catch (final Exception ex) {
                return null;
            } finally {
                // Closes the descriptor on every path, including returns from the try and catch
                // blocks; close errors are ignored.
                try {
                    if (mFileDescriptor != null) {
                        mFileDescriptor.close();
                    }
                } catch (final IOException ex) {
                }
            }
        }
        // Reached only when the built URI is null.
        return null;
    }
}
