/*
 * Saves two playback settings in the private preferences file "key": a boolean under "suffle" and
 * an int under "repeat". The getters return true and 1 when nothing has been saved.
 */
package velriro.com.nevernote.db;

import android.content.Context;
import android.content.SharedPreferences;

public class ShreadDB {
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;

    public ShreadDB(Context context) {
        mSharedPreferences = context.getSharedPreferences("key", Context.MODE_PRIVATE);
    }

    public void setBoolean(boolean shuffle) {
        editor = mSharedPreferences.edit();
        editor.putBoolean("suffle", shuffle);
        // apply() writes to disk in the background, and getBoolean sees the new value at once from
        // memory.
        editor.apply();
    }

    public void setInteger(int repeat) {
        editor = mSharedPreferences.edit();
        editor.putInt("repeat", repeat);
        editor.apply();
    }

    public boolean getBoolean() {
        return mSharedPreferences.getBoolean("suffle", true);
    }

    public int getInteger() {
        return mSharedPreferences.getInt("repeat", 1);
    }
}
