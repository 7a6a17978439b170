/*
 * Shows an about screen whose texts, logo and HTML description come from AppConfig.settings.
 * onCreate builds the views. When the network is up it runs fetchAppDetails; offline it fills the
 * screen from the cache, but only if dataManager.checkCache reports one. A successful fetch first
 * runs loadAppDetails, which copies the settings into the activity's string fields, and then
 * populateViews copies those fields into the views. The fields are the state the two methods
 * share, so loadAppDetails must run before populateViews.
 */
package solrerio.wallpaper.xxxtentacion;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;

import app.loader.ApiTask;
import app.wallpaper.listener.StatusListener;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import solrerio.wallpaper.util.AdManager;
import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.util.UiHelper;

public class AboutActivity extends AppCompatActivity {
    UiHelper uiHelper;
    Toolbar toolbar;
    TextView appNameText, emailText, siteText, companyText, contactText, versionText;
    WebView webView;
    AdManager dataManager;
    ImageView logoImage;
    CardView emailCard, websiteCard, companyCard, contactCard;
    /**
     * Only loadAppDetails fills these. populateViews calls trim on all but appName and
     * descriptionHtml, so a null there would throw NullPointerException.
     */
    String siteUrl, emailAddress, descriptionHtml, logoPath, appName, versionName,
            companyName, contactInfo;
    ProgressDialog progressDialog;
    ApiTask apiTask;

    private void loadAppDetails() {
        // The fields are reloaded and saved first, so the views show the current settings.
        AppConfig.settings.reload();
        AppConfig.settings.save();
        appName = AppConfig.settings.getAppName();
        logoPath = AppConfig.settings.getLogoPath();
        descriptionHtml = AppConfig.settings.getDescriptionHtml();
        versionName = AppConfig.settings.getVersionName();
        companyName = AppConfig.settings.getCompanyName();
        contactInfo = AppConfig.settings.getContactInfo();
        emailAddress = AppConfig.settings.getEmailAddress();
        siteUrl = AppConfig.settings.getSiteUrl();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * onStart shows the dialog and every result dismisses it. Only status "1" changes the screen.
     * Error "-1" shows the unauthorized-access dialog with the server message. Any other error
     * reloads the settings, fills the views and refreshes dataManager.
     */
    public void fetchAppDetails() {
        apiTask = new ApiTask(new StatusListener() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onResult(String status, String error, String errorMsg) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (status.equals("1")) {
                    if (!error.equals("-1")) {
                        loadAppDetails();
                        populateViews();
                        dataManager.refresh();
                    } else {
                        uiHelper.showErrorDialog(
                                getString(R.string.error_unauth_access),
                                errorMsg);
                    }
                }
            }
        }, uiHelper.getApiRequest("get_app_details", 0, "", "", ""));
        apiTask.execute();
    }

    public void populateViews() {
        appNameText.setText(appName);

        // Cards are only ever made visible here. A blank value, including one made only of spaces,
        // leaves the card with whatever visibility it already has.
        if (!emailAddress.trim().isEmpty()) {
            emailCard.setVisibility(View.VISIBLE);
            emailText.setText(emailAddress);
        }
        if (!siteUrl.trim().isEmpty()) {
            websiteCard.setVisibility(View.VISIBLE);
            siteText.setText(siteUrl);
        }
        if (!companyName.trim().isEmpty()) {
            companyCard.setVisibility(View.VISIBLE);
            companyText.setText(companyName);
        }
        if (!contactInfo.trim().isEmpty()) {
            contactCard.setVisibility(View.VISIBLE);
            contactText.setText(contactInfo);
        }
        if (!versionName.trim().isEmpty()) {
            versionText.setText(versionName);
        }
        // A blank logo path hides the image. Any other path is appended to a fixed images URL, and
        // Picasso loads the result into the view asynchronously.
        if (logoPath.trim().isEmpty()) {
            logoImage.setVisibility(View.GONE);
        } else {
            Picasso.get().load("https://wallpaper-api.example/images/" + logoPath).into(logoImage);
        }
        // The description is wrapped in a page whose body text is white in the dark theme and
        // black otherwise. The WebView background is made transparent so the page shows over the
        // screen's own background.
        String html;
        if (uiHelper.isDarkTheme()) {
            html = "<html><head><style> body{color:#fff !important;text-align:left}</style></head><body>" +
                    descriptionHtml + "</body></html>";
        } else {
            html = "<html><head><style> body{color:#000 !important;text-align:left}</style></head><body>" +
                    descriptionHtml + "</body></html>";
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadDataWithBaseURL("blarg://ignored", html, "text/html;charset=UTF-8", "utf-8", "");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        dataManager = new AdManager(this);

        uiHelper = new UiHelper(this);
        uiHelper.applyStatusBar(this.getWindow());
        uiHelper.applyNavigationBar(this.getWindow());

        toolbar = findViewById(R.id.toolbar_about);
        toolbar.setTitle(getString(R.string.about));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // It is built before any fetch because the fetch callbacks show and dismiss it. Because it
        // cannot be cancelled, the user waits for the result.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        webView = findViewById(R.id.webView);
        appNameText = findViewById(R.id.textView_about_appname);
        emailText = findViewById(R.id.textView_about_email);
        siteText = findViewById(R.id.textView_about_site);
        companyText = findViewById(R.id.textView_about_company);
        contactText = findViewById(R.id.textView_about_contact);
        versionText = findViewById(R.id.textView_about_appversion);
        logoImage = findViewById(R.id.imageView_about_logo);
        emailCard = findViewById(R.id.ll_email);
        websiteCard = findViewById(R.id.ll_website);
        contactCard = findViewById(R.id.ll_contact);
        companyCard = findViewById(R.id.ll_company);

        // The offline branch calls checkCache again, and there its result decides whether cached
        // details are shown. With no network and no cache, the views are left untouched.
        dataManager.checkCache();
        if (uiHelper.isNetworkAvailable()) {
            fetchAppDetails();
        } else {
            if (dataManager.checkCache()) {
                loadAppDetails();
                populateViews();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
