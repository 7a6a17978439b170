/*
 * Holds app-wide configuration in mutable static fields: the API endpoint, settings, cached
 * wallpapers and categories, ad switches and unit ids, and feature flags. Other code reads and
 * assigns these fields directly, so a value set anywhere is seen everywhere in the process.
 * WallpaperFragment reads nativeAdEnabled, nativeAdInterval and nativeAdId, AdMobLoader reads
 * interstitialAdId, and ConsentManager reads publisherId.
 */
package solrerio.wallpaper.util;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;

import app.wallpaper.model.Category;
import app.wallpaper.model.Settings2;
import app.wallpaper.model.Wallpaper;

/** this class holds the app configuration **/

public class AppConfig implements Serializable {
    // api url
    public static String apiUrl = "https://wallpapers.example/api.php";

    // settings
    public static Settings2 settings;
    public static String deviceId,updateUrl, filter;
    public static Uri shareUri;
	public static String source;

    // loaded wallpapers and categories
    public static ArrayList<Wallpaper> wallpapers = new ArrayList<>();
    public static ArrayList<Category> categories = new ArrayList<>();

    //ads values
    public static Boolean adsEnabled = true;
    public static Boolean bannerEnabled = true;
    /**
     * When true, WallpaperFragment puts null ad slots into its list and requests native ads once
     * it holds at least ten items.
     */
    public static Boolean nativeAdEnabled = true;
    public static Boolean rewardEnabled = false;
    public static Boolean updateCheckEnabled = false;

    public static String adNetwork = "admob";

    // ads config values
    public static String publisherId = "";
    public static String bannerAdId = "";
    public static String interstitialAdId = "";
	public static String nativeAdId ="";

    public static String newVersion = "";
    public static String defaultDescription = "";
    public static String defaultUrl = "";

    public static int initialCount = 1;

    // insert a native ad slot every this many wallpapers
    public static int nativeAdInterval = 10;

    public static int pageSize = 5;

    public static boolean quizEnabled = true;
    public static boolean wallpaperEnabled = true;
    public static boolean ringtoneEnabled = true;
    public static boolean messageEnabled = true;

    public static final AdNetwork adProvider = AdNetwork.ADMOB;
	     
		 public static int selectedIndex = 0;
		
}
