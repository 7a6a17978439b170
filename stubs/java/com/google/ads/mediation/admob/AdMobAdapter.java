/* Stand-in for the AdMob mediation adapter class (not served here): only used as a class key. */
package com.google.ads.mediation.admob;

public class AdMobAdapter { }
