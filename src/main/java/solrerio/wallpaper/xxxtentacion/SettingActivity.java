/*
 * Lets the user pick the theme mode and opens the About screen. onCreate colours the bars, sets up
 * the toolbar with an up arrow, and checks the radio button for the saved mode before a listener
 * is attached. Each change then saves the mode through NetworkChecker and applies the matching
 * AppCompat night mode at once, and the up arrow acts as back.
 */
package solrerio.wallpaper.xxxtentacion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import solrerio.wallpaper.util.NetworkChecker;
import solrerio.wallpaper.util.UiHelper;

/**
 * Theme mode (system, off, on), saved where MyApplication reads it at start, and the About entry.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Used only for the theme-mode preference, not for connectivity.
     */
    NetworkChecker themePrefs;
    RadioGroup themeGroup;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump's interceptors apply to every view this screen
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        UiHelper uiHelper = new UiHelper(this);
        uiHelper.applyStatusBar(getWindow());
        uiHelper.applyNavigationBar(getWindow());

        Toolbar toolbar = findViewById(R.id.toolbar_setting);
        toolbar.setTitle(getString(R.string.setting));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        themePrefs = new NetworkChecker(this);
        themeGroup = findViewById(R.id.radioGroup_theme);
        // The default branch covers "system" and any other stored value, so an unknown mode shows
        // as System.
        switch (themePrefs.getThemeMode()) {
            case "off":
                themeGroup.check(R.id.radio_theme_off);
                break;
            case "on":
                themeGroup.check(R.id.radio_theme_on);
                break;
            default:
                themeGroup.check(R.id.radio_theme_system);
        }
        // Attached after the initial check, so opening the screen neither rewrites the preference
        // nor resets the night mode.
        themeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_theme_off) {
                    themePrefs.setThemeMode("off");
                    // setDefaultNightMode applies to running AppCompat activities, so the theme
                    // changes without a restart.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else if (checkedId == R.id.radio_theme_on) {
                    themePrefs.setThemeMode("on");
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    themePrefs.setThemeMode("system");
                    // The else covers the System button and any other id, so the preference always
                    // ends as one of the three values.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                }
            }
        });

        findViewById(R.id.textView_setting_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back key, returning to the screen below.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
