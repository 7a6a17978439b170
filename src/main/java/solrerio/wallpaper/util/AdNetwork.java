package solrerio.wallpaper.util;

/** the ad providers the app can show ads from **/
public enum AdNetwork {
    ADMOB,
    /**
     * performAction treats every value but APPLOVIN as AdMob.
     */
    APPLOVIN
}
