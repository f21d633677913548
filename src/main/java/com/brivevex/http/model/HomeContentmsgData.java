/*
 * Declares no fields besides serialVersionUID, so instances carry no values.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 首页消息（只由 HomeData 持有）
 */
public class HomeContentmsgData implements Serializable {
	private static final long serialVersionUID = 1L;
}
