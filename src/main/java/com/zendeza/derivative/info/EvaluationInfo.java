/*
 * Collects a buyer's evaluation of one ordered goods item, with images held in a map keyed by
 * integer.
 */
package com.zendeza.derivative.info;

import java.util.HashMap;
import java.util.Map;

public class EvaluationInfo {
    public String goodsId;
    public String ordergoodsid;
    public String evaText;
    public String evaStart;
    public Map<Integer, String> imgMaps;

    /**
     * Starts with empty text and an empty map so callers can append without null checks, while
     * goodsId, ordergoodsid and evaStart stay null.
     */
    public EvaluationInfo()
    {
    	this.evaText = "";
    	this.imgMaps = new HashMap<Integer, String>();
    }
}
