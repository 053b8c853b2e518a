// Stand-in for Google Mobile Ads' reward: the app reads none of its members.
package com.google.android.gms.ads.reward;

/**
 * Lacks getType and getAmount.
 */
public interface RewardItem {
}
