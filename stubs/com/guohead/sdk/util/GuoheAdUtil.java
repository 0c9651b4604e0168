// Stand-in for the ad SDK, which no registry serves: the app id is taken and not sent anywhere.
package com.guohead.sdk.util;

public final class GuoheAdUtil {
	public static void a(String appId) {
	}
}
