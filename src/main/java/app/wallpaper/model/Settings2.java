package app.wallpaper.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app details of get_app_details. The values are kept as the server sent them, so that the
 * cache can store and restore them; the fields are read from them and never null.
 */
public class Settings2 {

    /**
     * Index i names field i in both reload and save, so the two lists must keep the same order.
     */
    private static final String[] KEYS = {"app_name", "app_logo", "app_description", "app_version",
            "app_author", "app_contact", "app_email", "app_website"};

    /**
     * The object passed in, not a copy: save writes into the caller's object, and AdManager stores
     * it as text.
     */
    private final JSONObject values;
    private String appName, logoPath, descriptionHtml, versionName, companyName, contactInfo,
            emailAddress, siteUrl;

    public Settings2(JSONObject values) {
        this.values = values;
        reload();
    }

    // read the fields again from the kept values
    public void reload() {
        // optString gives "" for a missing key, which keeps every field non-null.
        appName = values.optString(KEYS[0]);
        logoPath = values.optString(KEYS[1]);
        descriptionHtml = values.optString(KEYS[2]);
        versionName = values.optString(KEYS[3]);
        companyName = values.optString(KEYS[4]);
        contactInfo = values.optString(KEYS[5]);
        emailAddress = values.optString(KEYS[6]);
        siteUrl = values.optString(KEYS[7]);
    }

    // write the fields back to the kept values
    public void save() {
        String[] fields = {appName, logoPath, descriptionHtml, versionName, companyName, contactInfo,
                emailAddress, siteUrl};
        try {
            for (int i = 0; i < KEYS.length; i++) {
                values.put(KEYS[i], fields[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The kept object itself, with whatever save last wrote into it.
     */
    public JSONObject getValues() {
        return values;
    }

    public String getAppName() {
        return appName;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getDescriptionHtml() {
        return descriptionHtml;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getSiteUrl() {
        return siteUrl;
    }
}
