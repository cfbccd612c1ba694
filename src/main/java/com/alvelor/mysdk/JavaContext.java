/*
 * Holds one mutable, publicly shared log tag string.
 */
package com.alvelor.mysdk;

public class JavaContext {
	public static String TAG = "MySDK";
}
