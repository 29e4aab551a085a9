// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt here): why an ad failed.
package com.facebook.ads;

/**
 * The SDK's AdError carries an error code and message; this stub carries neither.
 */
public class AdError {
}
