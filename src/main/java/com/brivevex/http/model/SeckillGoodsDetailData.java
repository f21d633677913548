/*
 * Describes one flash-sale item: display image, title, sale and original price, purchase limit,
 * sold count, finished flag, time window and linked product. Fields pass through plain accessors
 * with no checks between them, so nothing here ties the finished flag to the start and end times.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 秒杀商品
 */
public class SeckillGoodsDetailData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pro_img;// 图片
	private String pro_title;// 标题
	private String price;// 秒杀价
	private String ori_price;// 原价
	/**
	 * Zero means no limit, so a check for reaching the limit must handle 0 before comparing
	 * counts.
	 */
	private int limit;// 限购数量，0 不限
	private String sold;// 已售
	private boolean finished;// 是否已结束
	/**
	 * Both times are seconds, so multiply by 1000 before comparing with
	 * System.currentTimeMillis(); for example, 60 becomes 60000 ms.
	 */
	private long date_start;// 开始时间（秒）
	private long date_end;// 结束时间（秒）
	private SeckillGoodsDetailGoodsData goods;// 对应商品

	public String getPro_img() {
		return pro_img;
	}

	public void setPro_img(String pro_img) {
		this.pro_img = pro_img;
	}

	public String getPro_title() {
		return pro_title;
	}

	public void setPro_title(String pro_title) {
		this.pro_title = pro_title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOri_price() {
		return ori_price;
	}

	public void setOri_price(String ori_price) {
		this.ori_price = ori_price;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getSold() {
		return sold;
	}

	public void setSold(String sold) {
		this.sold = sold;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public long getDate_start() {
		return date_start;
	}

	public void setDate_start(long date_start) {
		this.date_start = date_start;
	}

	public long getDate_end() {
		return date_end;
	}

	public void setDate_end(long date_end) {
		this.date_end = date_end;
	}

	public SeckillGoodsDetailGoodsData getGoods() {
		return goods;
	}

	public void setGoods(SeckillGoodsDetailGoodsData goods) {
		this.goods = goods;
	}
}
