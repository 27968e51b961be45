// Stand-in for AMap navigation's AMapNaviLocation: the navigator's position update; only a listener parameter type here.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
