/*
 * Wraps one nested item holding a numeric result, its result info, an account balance and an order
 * code.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

/**
 * 验证包生成预订单
 */
public class VerifyPreOrderBean implements Serializable {
	private VerifyPreOrderItem item;
	
	public VerifyPreOrderItem getItem() {
		return item;
	}

	public void setItem(VerifyPreOrderItem item) {
		this.item = item;
	}

	/**
	 * This is a non-static inner class, so direct construction needs an outer bean, as in bean.new
	 * VerifyPreOrderItem().
	 */
	public class VerifyPreOrderItem implements Serializable{
		/**
		 * A boxed Long rather than the string the other beans use. It may be null, and unboxing a
		 * null into a long throws NullPointerException.
		 */
		private Long result;
		private String resultInfo;
		private String accountBalance;
		private String orderCode;
		
		public String getOrderCode() {
			return orderCode;
		}
		public void setOrderCode(String orderCode) {
			this.orderCode = orderCode;
		}
		public String getAccountBalance() {
			return accountBalance;
		}
		public void setAccountBalance(String accountBalance) {
			this.accountBalance = accountBalance;
		}
		public Long getResult() {
			return result;
		}
		public void setResult(Long result) {
			this.result = result;
		}
		public String getResultInfo() {
			return resultInfo;
		}
		public void setResultInfo(String resultInfo) {
			this.resultInfo = resultInfo;
		}
	} 
}
