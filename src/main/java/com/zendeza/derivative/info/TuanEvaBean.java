/*
 * Holds a page of reviews: a message and flag, a DataList with a total and Rows, and StaticData
 * with an average and good, mid and weak counts.
 */
package com.zendeza.derivative.info;

import java.util.List;

public class TuanEvaBean {

	public String msg;
	public long flag;
	public DataList list;
	public StaticData staticData;
	public class DataList{
		public long total;
		public List<Rows> rows;
	}
	public class Rows{
		public String geval_id;
		public String geval_orderid;
		public String geval_orderno;
		public String geval_ordergoodsid;
		public String geval_goodsid;
		public String geval_goodsname;
		public String geval_goodsprice;
		public String geval_goodsimage;
		public String geval_scores;
		public String geval_content;
		public String geval_isanonymous;
		/**
		 * Declared as Object, as is geval_remark, so readers must check the runtime type before
		 * casting.
		 */
		public Object geval_explain;
		public String geval_addtime;
		public String geval_frommemberid;
		public String geval_frommembername;
		public String geval_click;
		public String geval_state;
		public String geval_storeid;
		public String geval_storename;
		public String geval_goodscommonid;
		public Object geval_remark;
		public String geval_image;
		
		public String memnber_face;
	}
	public class StaticData{
		/**
		 * Numeric, while the three counts beside it are Strings.
		 */
		public long average;
		public String good_num;
		public String mid_num;
		public String weak_num;
	}
}
