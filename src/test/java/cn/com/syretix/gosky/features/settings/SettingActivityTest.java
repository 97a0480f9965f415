/*
 * Toggles a settings row and then resets all settings, reading the results back from the Settings
 * singleton.
 */
package cn.com.syretix.gosky.features.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.com.syretix.gosky.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void switchRowSavesTheSettingAndResetRestoresDefaults() {
        // Dropping the singleton first keeps values saved by earlier tests out of this one.
        Settings.release();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.setting_listView);
        Settings settings = Settings.getInstance(activity);

        Shadows.shadowOf(list).performItemClick(2);
        assertTrue(settings.getParameterForRightHandMode());

        // Altitude hold is turned on directly so the reset below has a non-default value to clear.
        settings.saveParameterForAltitudeHold(true);
        // Row 4 is the reset: right-hand mode and altitude hold go back to off, and autosave goes
        // back to on.
        Shadows.shadowOf(list).performItemClick(4);
        assertFalse(settings.getParameterForRightHandMode());
        assertFalse(settings.getParameterForAltitudeHold());
        assertTrue(settings.getParameterForAutosave());
    }
}
