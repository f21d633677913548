/*
 * Has no fields besides serialVersionUID, so instances carry no values.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 首页菜单（只由 HomeData 持有）
 */
public class HomeNavData implements Serializable {
	private static final long serialVersionUID = 1L;
}
