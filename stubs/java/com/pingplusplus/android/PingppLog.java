// Stand-in for the Ping++ payment SDK (com.pingplusplus.android.PingppLog): its debug switch.
package com.pingplusplus.android;

public class PingppLog {

	public static boolean DEBUG = false;
}
