package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 搜索条件（只由 SearchConditionsRespones 与 ConditionSaver 持有）
 */
public class ConditionEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
