// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer). The stand-in map needs no
// key and no native library, so there is nothing to initialize.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
