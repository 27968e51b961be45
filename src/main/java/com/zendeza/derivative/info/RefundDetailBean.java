/*
 * Holds the details of one refund request, filled only through the constructor.
 */
package com.zendeza.derivative.info;

public class RefundDetailBean {
	
	public String refund_type,order_sn,state_text,
	reason_info,goods_id,goods_name,goods_image,
	goods_num,refund_amount,buyer_message,
		seller_message,admin_message,pic_info;
	public long state_flag;
	public String return_address;//退货地址
	public long is_can_sendout;//1可填写快递单号，0不可填写
	
	public String invoice_no;//物流号
	public String express_name;//物流公司名

	/**
	 * Takes eighteen values whose order differs from the field order: state_flag comes second.
	 * Because most values are strings, swapping two of them still compiles.
	 */
	public RefundDetailBean(String refund_type, long state_flag,
			String order_sn, String goods_id, String goods_image,
			String goods_name, String reason_info, String goods_num,
			String refund_amount, String buyer_message, String state_text,
			String seller_message, String admin_message, String pic_info,
			String returnAddress,long is_can_sendout,String invoice_no,String express_name) {
		super();
		this.refund_type = refund_type;
		this.state_flag = state_flag;
		this.order_sn = order_sn;
		this.goods_id = goods_id;
		this.goods_image = goods_image;
		this.goods_name = goods_name;
		this.reason_info = reason_info;
		this.goods_num = goods_num;
		this.refund_amount = refund_amount;
		this.buyer_message = buyer_message;
		this.state_text = state_text;
		this.seller_message = seller_message;
		this.admin_message = admin_message;
		this.pic_info = pic_info;
		this.return_address = returnAddress;
		this.is_can_sendout = is_can_sendout;
		this.invoice_no = invoice_no;
		this.express_name = express_name;
	}

	/**
	 * Lists only the first fourteen constructor values. The return address, send-out flag, invoice
	 * number and express name are left out.
	 */
	@Override
	public String toString() {
		return "RefundDetailBean [refund_type=" + refund_type + ", state_flag="
				+ state_flag + ", order_sn=" + order_sn + ", goods_id="
				+ goods_id + ", goods_image=" + goods_image + ", goods_name="
				+ goods_name + ", reason_info=" + reason_info + ", goods_num="
				+ goods_num + ", refund_amount=" + refund_amount
				+ ", buyer_message=" + buyer_message + ", state_text="
				+ state_text + ", seller_message=" + seller_message
				+ ", admin_message=" + admin_message + ", pic_info="
				+ pic_info + "]";
	}
	

	
	
}
