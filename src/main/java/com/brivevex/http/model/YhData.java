/*
 * Carries five per-category counts as ints, each read and written through its own getter and
 * setter.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class YhData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Every count is a primitive int, so one that was never set reads 0 rather than null; callers
	 * cannot tell a zero count from a missing one.
	 */
	private int countAll; // 全部
	private int countNoused; // 未使用
	private int countNoEvaluate; // 未评价
	private int countNoPay; // 未支付
	private int countReturn; // 退货

	public int getCountNoPay() {
		return countNoPay;
	}

	public void setCountNoPay(int countNoPay) {
		this.countNoPay = countNoPay;
	}

	public int getCountNoEvaluate() {
		return countNoEvaluate;
	}

	public void setCountNoEvaluate(int countNoEvaluate) {
		this.countNoEvaluate = countNoEvaluate;
	}

	public int getCountReturn() {
		return countReturn;
	}

	public void setCountReturn(int countReturn) {
		this.countReturn = countReturn;
	}

	public int getCountNoused() {
		return countNoused;
	}

	public void setCountNoused(int countNoused) {
		this.countNoused = countNoused;
	}

	public int getCountAll() {
		return countAll;
	}

	public void setCountAll(int countAll) {
		this.countAll = countAll;
	}

	/**
	 * Static, so it returns the class constant without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
