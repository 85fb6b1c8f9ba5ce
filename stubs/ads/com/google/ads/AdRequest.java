/*
 * Stand-in for the ad service's SDK, which is not rebuilt here: only what MainActivity calls.
 */
package com.google.ads;

public class AdRequest {
	/**
	 * Only NO_FILL exists here; the SDK's enum also has INVALID_REQUEST, NETWORK_ERROR and
	 * INTERNAL_ERROR.
	 */
	public enum ErrorCode {
		NO_FILL
	}
}
