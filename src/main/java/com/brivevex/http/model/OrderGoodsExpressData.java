/*
 * Serializable bean for a courier choice on an order: id, name, fee in cents and the fee text
 * shown to the user.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 订单可选快递
 */
public class OrderGoodsExpressData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String express_id;
	private String express_name;// 快递名称
	/**
	 * Two forms of one fee: this one is numeric text in cents, e.g. "1250" is 12.50 in main units,
	 * while do_express_price is for display, so arithmetic belongs on this field after parsing and
	 * a null check.
	 */
	private String express_price;// 运费（分）
	private String do_express_price;// 显示用运费

	public String getExpress_id() {
		return express_id;
	}

	public void setExpress_id(String express_id) {
		this.express_id = express_id;
	}

	public String getExpress_name() {
		return express_name;
	}

	public void setExpress_name(String express_name) {
		this.express_name = express_name;
	}

	public String getExpress_price() {
		return express_price;
	}

	public void setExpress_price(String express_price) {
		this.express_price = express_price;
	}

	public String getDo_express_price() {
		return do_express_price;
	}

	public void setDo_express_price(String do_express_price) {
		this.do_express_price = do_express_price;
	}
}
