/*
 * Holds the custom permission name for JPush messages as a constant in a nested class.
 */
package com.zendeza.derivative;

/***
 * Description : 自定义 Permissions
 ***/

public final class Permissions {

	public static final class JPushPermissions {
		public static final String PERMISSION = "com.zendeza.derivative.permission.JPUSH_MESSAGE";
	}
}
