/*
 * Hosts the main screen, built around a navigation drawer. Some items swap fragments in one
 * container; others open the quiz setup dialog, the store listing, a share sheet or the settings
 * screen. onCreate sets up the drawer and shows DashboardFragment as the root. When online it then
 * runs checkAppVersion, whose callback either opens the update URL or starts consent, a cache
 * refresh and ad loading. showFragment pops the back stack before it replaces the root or adds on
 * top of it, and onBackPressed reads fragment tags to restore the title and uncheck drawer items.
 */
package solrerio.wallpaper.xxxtentacion;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.onesignal.OneSignal;

import app.loader.ApiTask;
import app.screen.MessageFragment;
import app.screen.RingtoneFragment;
import app.screen.WallpaperFragment;
import app.wallpaper.listener.DoneCallback;
import app.wallpaper.listener.StatusListener;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import solrerio.wallpaper.util.AdManager;
import solrerio.wallpaper.util.AdMobLoader;
import solrerio.wallpaper.util.AdNetwork;
import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.util.BannerAdManager;
import solrerio.wallpaper.util.ConsentManager;
import solrerio.wallpaper.util.UiHelper;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static and assigned in onCreate. The quiz start button and checkAppVersion's callback both
     * read it, so they depend on onCreate having run first.
     */
    public static UiHelper sharedHelper;
    ApiTask apiTask;
    DrawerLayout drawerLayout;
    FragmentManager fragmentManager;
    ActionBarDrawerToggle drawerToggle;
    NavigationView navigationView;
    /**
     * Boxed, so it stays null until the quiz timer checkbox first changes. From then on the
     * listener mirrors the checkbox state.
     */
    Boolean timerEnabled;
    AdManager dataManager;
    ConsentManager consentManager;
    LinearLayout adContainer;

    /**
     * The exit button finishes the activity, cancel only closes the dialog, and the neutral button
     * opens the store listing.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialog);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.mipmap.app_icon);
        builder.setMessage(getString(R.string.sure_quit));
        builder.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNeutralButton(getString(R.string.rate_app), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = getPackageName();
                // The market URI needs a store app to handle it. If none is installed,
                // startActivity throws ActivityNotFoundException and the same listing is opened as
                // a web page instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        builder.show();
    }

    /**
     * Builds a new dialog on every call. Its views are captured by the listeners below, so no
     * selection carries over from one opening to the next.
     */
    private void showQuizDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(getString(R.string.quiz));
        dialog.setContentView(R.layout.layout_quiz);

        AppCompatSpinner questionSpinner = dialog.findViewById(R.id.spinner_no_que);
        AppCompatSpinner timeSpinner = dialog.findViewById(R.id.spinner_time);
        Button goQuizButton = dialog.findViewById(R.id.button_goquiz);
        LinearLayout timeLayout = dialog.findViewById(R.id.ll_time);
        AppCompatCheckBox timerCheckBox = dialog.findViewById(R.id.checkBox_timer);
        LinearLayout layout = dialog.findViewById(R.id.ll_checkbox);
        // Tapping anywhere in the row toggles the checkbox, which fires the change listener below
        // just as a direct tap would.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerCheckBox.setChecked(!timerCheckBox.isChecked());
            }
        });

        // The start button parses the selected entries of both arrays as integers, so each entry
        // must be a plain number or Integer.parseInt throws NumberFormatException.
        String[] timerValues = getResources().getStringArray(R.array.time);
        String[] questionValues = getResources().getStringArray(R.array.array_no_que);
        StringSpinnerAdapter timeAdapter = new StringSpinnerAdapter(dialog.getContext(), timerValues);
        StringSpinnerAdapter questionAdapter = new StringSpinnerAdapter(dialog.getContext(), questionValues);
        timeSpinner.setAdapter(timeAdapter);
        questionSpinner.setAdapter(questionAdapter);

        timerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Shows the time picker only while the timer is on. The start button reads the
                // checkbox itself, not this field.
                timerEnabled = isChecked;
                timeLayout.setVisibility(timerEnabled ? View.VISIBLE : View.GONE);
            }
        });

        goQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline only a toast is shown and the dialog stays open, so the user can
                // try again.
                if (sharedHelper.isNetworkAvailable()) {
                    Intent intent = new Intent(getApplicationContext(), QuizActivity.class);
                    intent.putExtra("que", Integer.parseInt(questionSpinner.getSelectedItem().toString()));
                    intent.putExtra("istime", timerCheckBox.isChecked());
                    // The total time is the chosen per-question time multiplied by the question
                    // count. For example, a time entry of 30 with 10 questions gives 300. The
                    // value is sent whether or not the timer box is checked.
                    intent.putExtra("time", Integer.parseInt(timeSpinner.getSelectedItem().toString()) *
                            Integer.parseInt(questionSpinner.getSelectedItem().toString()));
                    MainActivity.this.startActivity(intent);
                    dialog.dismiss();
                } else {
                    Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Copies the window's current attributes and changes them to full width and content
        // height. The transparent background removes the default window background behind the
        // layout.
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Content items go through showFragment, with their title used as the tag. The quiz, rate,
        // share and settings items open a dialog, the store or another activity instead.
        if (id == R.id.nav_home) {
            DashboardFragment dashboardFragment = new DashboardFragment();
            showFragment(dashboardFragment, getString(R.string.home), fragmentManager);
        } else if (id == R.id.nav_wallpapers) {
            WallpaperFragment wallpaperFragment = new WallpaperFragment();
            showFragment(wallpaperFragment, getString(R.string.wallpaper), fragmentManager);
        } else if (id == R.id.nav_ringtones) {
            RingtoneFragment ringtoneFragment = new RingtoneFragment();
            showFragment(ringtoneFragment, getString(R.string.ringtone), fragmentManager);
        } else if (id == R.id.nav_messages) {
            MessageFragment messageFragment = new MessageFragment();
            showFragment(messageFragment, getString(R.string.message), fragmentManager);
        } else if (id == R.id.nav_quiz) {
            showQuizDialog();
        } else if (id == R.id.nav_rate) {
            final String appPackageName = getPackageName();
            try {

                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.nav_shareapp) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " - " + "http://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(shareIntent);
        } else if (id == R.id.nav_settings) {
            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
            startActivity(intent);
        }

        // Runs for every item, including those that only open a dialog or another activity.
        // Returning true keeps the tapped item shown as selected.
        navigationView.setCheckedItem(item.getItemId());
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    public void checkAppVersion() {
        // onResult does not look at its status or error arguments, so the version comparison runs
        // whenever the callback is called.
        apiTask = new ApiTask(new StatusListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String status, String error, String errorMsg) {
                String version = "";
                try {
                    // The installed versionCode is compared, as a string, with
                    // AppConfig.newVersion. If the package lookup fails, version stays empty and
                    // so differs from any non-empty newVersion.
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    version = String.valueOf(pInfo.versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // With the update check on, any mismatch opens AppConfig.updateUrl and skips
                // consent and ad loading on this path. For example, newVersion "12" against
                // versionCode 11 compares "12" with "11" and opens the update URL.
                if (AppConfig.updateCheckEnabled && !AppConfig.newVersion.equals(version)) {
                    sharedHelper.openUrl(AppConfig.updateUrl);
                } else {
                    consentManager.requestConsent();
                    dataManager.refresh();
                    new AdMobLoader(MainActivity.this).loadAd();
                }
            }
        }, sharedHelper.getApiRequest("get_app_details", 0, "", "", ""));
        apiTask.execute();
    }

    /**
     * The title doubles as the fragment tag, the back stack name and the action bar title.
     */
    public void showFragment(Fragment fragment, String name, FragmentManager fragManager) {
        // Pops once for every entry counted on the back stack
        for (int i = 0; i < fragManager.getBackStackEntryCount(); i++) {
            fragManager.popBackStack();
        }
        FragmentTransaction transaction = fragManager.beginTransaction();
        // The app_name and christmas titles replace the container's content with no back stack
        // entry, making that fragment the new root. Every other title is added on top of the root
        // and recorded on the back stack under its name, so Back returns to the root.
        if (name.equals(getString(R.string.christmas)) || name.equals(getString(R.string.app_name))) {
            transaction.replace(R.id.frame_nav, fragment, name);
        } else {
            // The pops above run before this transaction, so the root fragment at index 0 is the
            // one left to hide.
            transaction.hide(fragManager.getFragments().get(0));

            transaction.add(R.id.frame_nav, fragment, name);
            transaction.addToBackStack(name);
        }
        transaction.commit();

        // The title changes at once, even though commit applies the transaction asynchronously.
        getSupportActionBar().setTitle(name);
    }

    /**
     * Hides the drawer items whose sections the config flags turn off.
     */
    public void updateMenuVisibility() {

        // This method only hides items and never shows one again, so it assumes every item starts
        // out visible.
        if (!AppConfig.quizEnabled) {
            navigationView.getMenu().findItem(R.id.nav_quiz).setVisible(false);
        }
        // Turning wallpapers off hides Home as well, so the dashboard cannot be reopened from the
        // drawer.
        if (!AppConfig.wallpaperEnabled) {
            navigationView.getMenu().findItem(R.id.nav_wallpapers).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_home).setVisible(false);
        }
        if (!AppConfig.ringtoneEnabled) {
            navigationView.getMenu().findItem(R.id.nav_ringtones).setVisible(false);
        }
        if (!AppConfig.messageEnabled) {
            navigationView.getMenu().findItem(R.id.nav_messages).setVisible(false);
        }
    }



    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then leaves an added fragment, and only at the root
        // asks whether to quit.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (fragmentManager.getBackStackEntryCount() != 0) {
            // Fragment indices are counted from the root at 0. The tag at index count-1 becomes
            // the new title, and the tag at index count chooses the drawer item to uncheck. With
            // one back stack entry, index 0 gives the title and index 1 the drawer item.
            String title = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount() - 1).getTag();
            if (fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount()).getTag().equals(getString(R.string.home))) {
                navigationView.getMenu().findItem(R.id.nav_home).setChecked(false);
            } else if (fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount()).getTag().equals(getString(R.string.wallpaper))) {
                navigationView.getMenu().findItem(R.id.nav_wallpapers).setChecked(false);
            } else if (fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount()).getTag().equals(getString(R.string.ringtone))) {
                navigationView.getMenu().findItem(R.id.nav_ringtones).setChecked(false);
            } else if (fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount()).getTag().equals(getString(R.string.message))) {
                navigationView.getMenu().findItem(R.id.nav_messages).setChecked(false);
            }
            getSupportActionBar().setTitle(title);
            // The super call does the actual pop.
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneSignal.startInit(this).init();
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        dataManager = new AdManager(this);
        adContainer = findViewById(R.id.ll_adView);

        sharedHelper = new UiHelper(this);
        sharedHelper.applyNavigationBar(this.getWindow());
        sharedHelper.applyStatusBar(this.getWindow());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        drawerLayout = findViewById(R.id.drawer_layout);

        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Stores the device's ANDROID_ID in the shared AppConfig.deviceId field.
        AppConfig.deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // APPLOVIN banners load here straight away. Every other provider waits for the consent
        // callback below, which skips APPLOVIN so the banner is not loaded twice.
        if (AppConfig.adProvider == AdNetwork.APPLOVIN) {
            new BannerAdManager(adContainer).loadBanner(this);
        }

        consentManager = new ConsentManager(this, new DoneCallback() {
            @Override
            public void onDone() {
                if (!(AppConfig.adProvider == AdNetwork.APPLOVIN)) {
                    sharedHelper.loadAds(adContainer);
                }
            }
        });

        // Shown under the app_name title, so showFragment replaces rather than adds. The dashboard
        // thus becomes the root that later fragments hide.
        DashboardFragment dashboardFragment = new DashboardFragment();
        showFragment(dashboardFragment, getString(R.string.app_name), fragmentManager);

        if (sharedHelper.isNetworkAvailable()) {
            checkAppVersion();
        } else {
            // Offline, consent, cache and ads start at once instead of waiting for the version
            // check; the failed consent update then loads the banner.
            consentManager.requestConsent();
            dataManager.checkCache();
            sharedHelper.showMessage(getString(R.string.net_not_conn));
        }

        // Runs after the dashboard is shown, whether or not the version check started. It depends
        // only on the AppConfig flags.
        updateMenuVisibility();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.slide_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Backs both quiz spinners with a plain string array. getItem returns the raw string that the
     * start button parses.
     */
    public static class StringSpinnerAdapter extends BaseAdapter {
        String[] items;
        LayoutInflater inflater;

        StringSpinnerAdapter(Context context, String[] values) {
            items = values;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0. The quiz dialog reads its selections by item, never by id.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on each call and ignores the passed view. Because getDropDownView
            // is not overridden, BaseAdapter uses this same row for the dropdown list too.
            view = inflater.inflate(R.layout.layout_spinner, null);
            TextView names = view.findViewById(R.id.textView_spnr);
            names.setText(items[i]);
            return view;
        }
    }
}
