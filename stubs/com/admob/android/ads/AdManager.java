package com.admob.android.ads;

/**
 * Stand-in for the ad service's AdManager, which is not part of this app: it takes the test
 * device ids that the browser hands it and shows no ads.
 */
public class AdManager {
	public static void setTestDevices(String[] devices) {
	}
}
