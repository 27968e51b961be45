// Stand-in for AMap's location error: error code 0 means the fix is good.
package com.amap.api.location;

public class AMapLocException extends Exception {
	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
