// Stand-in for AMap navigation's AMapNaviInfo: guidance info (older form); only a listener parameter type here.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
