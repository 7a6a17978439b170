/*
 * Shows the splash layout and, after a one-second delay, either opens the main screen at once when
 * offline or first fetches app details from the server. The result of that fetch picks the next
 * step. The app opens MainActivity after refreshing ads, or shows an update dialog when the
 * installed version code differs from AppConfig.newVersion, or shows a non-cancelable error dialog
 * whose retry button calls loadAppDetails again. The delayed task runs on the shared handler,
 * which onDestroy clears.
 */
package solrerio.wallpaper.xxxtentacion;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.loader.ApiTask;
import app.wallpaper.listener.StatusListener;
import solrerio.wallpaper.util.AdManager;
import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.util.NetworkChecker;
import solrerio.wallpaper.util.UiHelper;

public class SplashActivity extends AppCompatActivity {

    UiHelper uiHelper;

    NetworkChecker networkChecker;
    AdManager adManager;
    /**
     * Bound to the looper of the thread that constructs the activity, so the task posted in
     * onCreate runs on that thread.
     */
    Handler handler = new Handler();

    private void showErrorDialog(String title, final String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialog);

        builder.setTitle(title);

        builder.setMessage(message);

        // Not cancelable, so the user must choose retry or exit and cannot dismiss the dialog and
        // be left on the splash.
        builder.setCancelable(false);

        // Only the offline and server error dialogs offer retry; any other title, such as
        // unauthorized access, leaves just the exit button. The check compares the title text, so
        // callers must pass these exact strings.
        if (title.equals(getString(R.string.internet_not_connected))
                || title.equals(getString(R.string.server_error))) {

            builder.setNegativeButton(getString(R.string.try_again),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            loadAppDetails();
                        }
                    });
        }

        builder.setPositiveButton(getString(R.string.exit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.show();
    }

    private void openMainActivity() {
        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        // Finishing after the start removes the splash from the task so Back does not return to
        // it; CLEAR_TOP also drops any activities above an existing MainActivity.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    public void loadAppDetails() {

        // Connectivity is checked again here through uiHelper, which also covers retries from the
        // error dialog; the delayed task in onCreate uses networkChecker instead.
        if (uiHelper.isNetworkAvailable()) {

            ApiTask apiLoadAppDetails = new ApiTask(new StatusListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(String result, String status, String message) {
                    // A result of "1" means the server answered; a status of "-1" inside that
                    // answer is treated as unauthorized access and shown with the server's alert
                    // text.
                    if (result.equals("1")) {
                        if (!status.equals("-1")) {

                            // Stays empty if the package lookup fails, which then never matches
                            // the configured new version and leads to the update dialog when the
                            // update check is on.
                            String versionCode = "";

                            try {
                                versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            // The version comparison runs only with the update check on; otherwise any
                            // successful response opens the main screen.
                            if (AppConfig.updateCheckEnabled) {
                                if (AppConfig.newVersion.equals(versionCode)) {
                                    // On both successful paths, ads are refreshed just before the
                                    // splash is left.
                                    adManager.refresh();
                                    openMainActivity();
                                } else {
                                    // installed version differs from the configured one
                                    uiHelper.showUpdateDialog(AppConfig.updateUrl);
                                }
                            } else {
                                adManager.refresh();
                                openMainActivity();
                            }

                        } else {
                            showErrorDialog(getString(R.string.error_unauth_access), message);
                        }
                    } else {
                        showErrorDialog(getString(R.string.server_error), getString(R.string.server_no_conn));
                    }
                }
            }, uiHelper.getApiRequest("get_app_details", 0, "", "", ""));

            apiLoadAppDetails.execute();

        } else {
            showErrorDialog(getString(R.string.internet_not_connected), getString(R.string.error_connect_net_tryagain));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // The helpers are created before the delayed task is posted, because the task and
        // loadAppDetails use them.
        adManager = new AdManager(this);

        networkChecker = new NetworkChecker(this);

        uiHelper = new UiHelper(this);
        uiHelper.applyStatusBar(getWindow());

        // Waits 1000 ms. When offline, the app skips the details request and opens MainActivity
        // without the version check or the ad refresh.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                if (networkChecker.isConnected()) {
                    loadAppDetails();
                } else {
                    openMainActivity();
                }
            }
        }, 1000);// set time as per your requirement
    }

    @Override
    protected void onDestroy() {
        // A splash left within the second starts nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
