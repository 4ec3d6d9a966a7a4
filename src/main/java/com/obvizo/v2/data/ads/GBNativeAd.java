package com.obvizo.v2.data.ads;

/**
 * A native ad, shown as a row of a list (the ad networks that serve them join with the ads).
 */
public class GBNativeAd {
}
