/*
 * Exposes a single payment method, pay, taking no arguments and returning nothing.
 */
package cn.mivevex.customer.manager;

public class PayManager {
	/**
	 * 
	 * 支付
	 * 
	 */
	public void pay() {}

}
