/*
 * Reuses DaiFukuanOrder_Frg's order list, overriding only typeId() to return "2".
 */
package com.brarerel.traveltomyhome.fragment;

/**
 * 我的订单：已付款、等待开始行程的订单（可开始行程或申请退款）
 */
public class DaiQueRenOrder_Frg extends DaiFukuanOrder_Frg {

	/** 订单类型：已付款待确认 */
	@Override
	protected String typeId() {
		return "2";
	}
}
