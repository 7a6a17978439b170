/*
 * Checks the theme setting end to end under Robolectric. Clicking the "off" option must store
 * "off", as read back through NetworkChecker.getThemeMode(), and set AppCompatDelegate's default
 * night mode to MODE_NIGHT_NO. A rebuilt SettingActivity must show that choice, and the
 * application's onCreate must reapply it. The test then expects the About text to start
 * AboutActivity.
 */
package solrerio.wallpaper.xxxtentacion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static androidx.appcompat.app.AppCompatDelegate.*;

import android.app.Activity;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import solrerio.wallpaper.util.NetworkChecker;

/** The theme mode is saved, shown again and applied at the next start; About opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @After
    public void tearDown() {
        // The default night mode is static, process-wide state, so without this reset
        // MODE_NIGHT_NO could carry into later tests run in the same Robolectric environment.
        setDefaultNightMode(MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static int checked(Activity settings) {
        return ((RadioGroup) settings.findViewById(R.id.radioGroup_theme)).getCheckedRadioButtonId();
    }

    @Test
    public void themeSavedShownAppliedAtStartAndAboutOpens() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.id.radio_theme_system, checked(settings));
        settings.findViewById(R.id.radio_theme_off).performClick();
        // Runs the work posted by the click before the stored and applied modes are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("off", new NetworkChecker(settings).getThemeMode());
        assertEquals(MODE_NIGHT_NO, getDefaultNightMode());

        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.id.radio_theme_off, checked(settings));
        // Clearing the mode first means the next assertion passes only if the application's
        // onCreate sets MODE_NIGHT_NO again from the saved choice.
        setDefaultNightMode(MODE_NIGHT_UNSPECIFIED);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(MODE_NIGHT_NO, getDefaultNightMode());

        settings.findViewById(R.id.textView_setting_about).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
