/*
 * Serializable type with no fields, so it carries no data.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 合伙人（只由登录、注册、个人信息等返回类持有）
 */
public class EstPartner implements Serializable {
	private static final long serialVersionUID = 1L;
}
