/*
 * Stand-in for the ad service's SDK, which is not rebuilt here: only what MainActivity calls.
 */
package com.google.ads;

public interface Ad {
}
