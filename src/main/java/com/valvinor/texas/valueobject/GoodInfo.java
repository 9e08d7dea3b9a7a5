package com.valvinor.texas.valueobject;

/**
 * Plain holder for a purchase; every field stays at its default until assigned.
 */
public class GoodInfo {

	// 要购买的商品的编号
	public int productId;
	
	//商品的价格
	public double productPrice;
	
	//商品的名字
	public String goodName;
	
	//商品的用户Id
	public int userId;
	
	//订单流水号
	public int orderId;
	

}
