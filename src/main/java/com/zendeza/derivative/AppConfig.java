/*
 * Holds one compile-time flag, DEBUG, which is set to true.
 */
package com.zendeza.derivative;

public final class AppConfig {
	public static final boolean DEBUG = true;
	
}
