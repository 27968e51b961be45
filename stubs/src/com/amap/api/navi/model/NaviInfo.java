// Stand-in for AMap navigation's NaviInfo: guidance info; only a listener parameter type here.
package com.amap.api.navi.model;

public class NaviInfo {
}
