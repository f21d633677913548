/*
 * The product behind a flash-sale item: its id and a single review object rather than a list,
 * either of which stays null until set.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 秒杀对应的商品
 */
public class SeckillGoodsDetailGoodsData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;// 商品 id
	private GoodsDetailCommentData commentEntity;// 一条评价

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public GoodsDetailCommentData getCommentEntity() {
		return commentEntity;
	}

	public void setCommentEntity(GoodsDetailCommentData commentEntity) {
		this.commentEntity = commentEntity;
	}
}
