// Stand-in for the ad SDK, which no registry serves: the listener type that an ad view reports to.
package com.guohead.sdk;

public interface GuoheAdStateListener {
}
