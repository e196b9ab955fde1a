/*
 * Connects the settings screen's shuffle checkbox and repeat radio group to ShreadDB. Each control
 * is first set from the stored value and then writes back to it on every change. The repeat mode
 * is stored as the index of the checked button among the group's children.
 */
package velriro.com.nevernote;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import velriro.com.nevernote.db.ShreadDB;

/**
 * Shows and changes the settings kept in ShreadDB: shuffle, and the repeat mode, whose radio
 * buttons stand in the order of its values 0, 1 and 2.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // This one ShreadDB instance is captured by both listeners below.
        final ShreadDB shreadDB = new ShreadDB(this);

        CheckBox checkSuffle = findViewById(R.id.checkSuffle);
        // The value is set before the listener is attached, so showing the stored value does not
        // write it back.
        checkSuffle.setChecked(shreadDB.getBoolean());
        checkSuffle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shreadDB.setBoolean(isChecked);
            }
        });

        RadioGroup radioRepeat = findViewById(R.id.radioRepeat);
        // The stored integer must be a valid child index, or getChildAt gives no view to take an
        // id from; a stored 1 checks the second button.
        radioRepeat.check(radioRepeat.getChildAt(shreadDB.getInteger()).getId());
        radioRepeat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This maps the checked id back to its position, so checking the third button
                // stores 2.
                shreadDB.setInteger(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }
}
