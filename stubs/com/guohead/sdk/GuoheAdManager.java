// Stand-in for the ad SDK, which no registry serves: releasing the ads does nothing here.
package com.guohead.sdk;

public final class GuoheAdManager {
	public static void e() {
	}
}
