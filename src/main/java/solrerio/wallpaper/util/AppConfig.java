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
    /**
     * Shared mutable state across screens; not persisted and reset if the process dies.
     */
    public static String imagePath,sortOrder, filter;
    public static Uri shareUri;
	public static String source;

    // loaded wallpapers and categories
    public static ArrayList<Wallpaper> wallpapers = new ArrayList<>();
    public static ArrayList<Category> categories = new ArrayList<>();

    //ads values
    public static Boolean adsEnabled = true;
    public static Boolean bannerEnabled = true;
    /**
     * Also controls whether native ad slots are put into the wallpaper grid.
     */
    public static Boolean interstitialEnabled = true;
    public static Boolean rewardEnabled = false;
    public static Boolean debugMode = false;

    public static String adNetwork = "admob";

    // ads config values
    public static String defaultText = "";
    public static String defaultImage = "";
    /**
     * Used as the AdMob interstitial unit id.
     */
    public static String defaultLink = "";
	/**
	 * Used as the native ad unit id in the wallpaper grid.
	 */
	public static String defaultTitle ="";

    public static String placeholder = "";
    public static String defaultDescription = "";
    public static String defaultUrl = "";

    public static int initialCount = 1;

    // insert a native ad slot every this many wallpapers
    public static int nativeAdInterval = 10;

    public static int pageSize = 5;

    public static boolean showSplash = true;
    public static boolean showRateDialog = true;
    public static boolean allowDownload = true;
    public static boolean allowShare = true;

    public static final AdNetwork adProvider = AdNetwork.ADMOB;
	     
		 public static int selectedIndex = 0;
		
}
