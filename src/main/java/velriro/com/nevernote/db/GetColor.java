/*
 * Reads an int color stored under the key "getcolor" in the named shared preferences file. It
 * returns the caller's default when nothing has been saved there.
 */
package velriro.com.nevernote.db;

import android.content.Context;
import android.content.SharedPreferences;

public class GetColor {
    private SharedPreferences preferences;

    public GetColor(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public int getColor(int defaultColor) {
        return preferences.getInt("getcolor", defaultColor);
    }
}
