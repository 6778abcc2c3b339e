/*
 * Stand-in for Daum's Ad@m SDK (not served by any registry here): why an ad failed.
 */
package net.daum.adam.publisher.impl;

public enum AdError {
	AD_DOWNLOAD_ERROR_NOAD
}
