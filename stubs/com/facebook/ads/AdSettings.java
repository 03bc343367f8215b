// Stand-in for the Facebook Audience Network SDK (not the real one): it loads and reports no ads.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {

	static final List<String> testDevices = new ArrayList<>();

	public static void addTestDevice(String deviceId) {
		testDevices.add(deviceId);
	}
}
