/*
 * Loads an album's cover art from the media store as a 256 by 256 bitmap. When the album has no
 * art or its art does not decode, it uses the app's default art drawable instead. A single lazily
 * created instance, returned by get(), holds one BitmapFactory.Options object that every decode
 * reuses, so each path sets all the option fields it relies on before decoding.
 */
package velriro.com.nevernote.data;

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
     * Created on the first get() call and then returned by every later call.
     */
    private static AlbumArtBitmap mAlbumArtBitmap;
    /**
     * Shared by every decode, so flags left by one call carry into the next unless they are set
     * again.
     */
    private final BitmapFactory.Options sBitmapOptionsCache = new BitmapFactory.Options();
    private final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

    public static AlbumArtBitmap get() {
        if (mAlbumArtBitmap == null) {
            mAlbumArtBitmap = new AlbumArtBitmap();
        }
        return mAlbumArtBitmap;
    }

    public Bitmap getBitmapImage(Context context, long albumId, int sampleSize) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(sArtworkUri, albumId);
        Bitmap bitmap = null;
        ParcelFileDescriptor fd = null;
        if (uri != null) {
            try {
                fd = contentResolver.openFileDescriptor(uri, "r");
                sBitmapOptionsCache.inPreferredConfig = Bitmap.Config.ARGB_8888;
                sBitmapOptionsCache.inPurgeable = true;
                sBitmapOptionsCache.inJustDecodeBounds = true;
                // This first pass with inJustDecodeBounds set only fills in the image size fields
                // and returns no bitmap. The second pass decodes the pixels at the caller's
                // sampleSize, where 4 keeps one pixel in four along each side.
                BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, sBitmapOptionsCache);
                sBitmapOptionsCache.inSampleSize = sampleSize;
                sBitmapOptionsCache.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, sBitmapOptionsCache);
                // Art that does not decode gets the default image, as missing art does.
                if (bitmap == null) {
                    throw new FileNotFoundException(uri.toString());
                }
                // Whatever size was decoded, the result is stretched to a fixed 256 by 256.
                bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
            } catch (FileNotFoundException e) {
                // No album art for this album: use the default image
                sBitmapOptionsCache.inPreferredConfig = Bitmap.Config.ARGB_8888;
                sBitmapOptionsCache.inPurgeable = true;
                // Resets the sample size to 1 because the shared options may still hold the
                // caller's value from the art path.
                sBitmapOptionsCache.inSampleSize = 1;
                sBitmapOptionsCache.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_albumart, sBitmapOptionsCache);
                bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
            } catch (Exception e) {
                // Any other failure gives the caller null rather than the default image.
                bitmap = null;
            } finally {
                // Closes the descriptor on every path and ignores errors from closing it.
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException e) {
                    }
                }
            }

        }
        return bitmap;
    }
}
