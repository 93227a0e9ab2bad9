/*
 * Holds the goods, buyer and order fields of one order as plain properties, plus the group and
 * function ids. getType and getTypeDescription tie it into the event framework as TYPE_YDD_ORDER
 * with a fixed label. It extends DefaultApplyEvent and keeps an explicit serialVersionUID, so its
 * serialized form stays readable while the fields stay compatible.
 */
package com.gardetro.weoa.ydd.yddEvent;

import com.gardetro.weoa.domain.event.BaseEvent;
import com.gardetro.weoa.domain.event.DefaultApplyEvent;

/**
 * 易订单下单后发给群组的订单审核消息
 */
public class Ydd_Event extends DefaultApplyEvent {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 4215873207713649201L;

	private String goodsName;
	private String goodsModel;
	private double goodsPrice;
	private int goodsAccount;
	private String buyerName;
	private String orderTime;
	private String goodsDepartment;
	private String goodsDescribe;
	private String orderId;
	/**
	 * 商品图片地址
	 */
	private String[] pictures = new String[0];
	private long groupId;
	private long functionId;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsModel() {
		return goodsModel;
	}

	public void setGoodsModel(String goodsModel) {
		this.goodsModel = goodsModel;
	}

	public double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public int getGoodsAccount() {
		return goodsAccount;
	}

	public void setGoodsAccount(int goodsAccount) {
		this.goodsAccount = goodsAccount;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getGoodsDepartment() {
		return goodsDepartment;
	}

	public void setGoodsDepartment(String goodsDepartment) {
		this.goodsDepartment = goodsDepartment;
	}

	public String getGoodsDescribe() {
		return goodsDescribe;
	}

	public void setGoodsDescribe(String goodsDescribe) {
		this.goodsDescribe = goodsDescribe;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Never null: a message parsed without pictures gives an empty array.
	 */
	public String[] getPictures() {
		// The array returned is the stored one, not a copy, so writing into it changes this event;
		// a null can still get in through setPictures(null).
		return pictures == null ? new String[0] : pictures;
	}

	public void setPictures(String[] pictures) {
		// Accepts null; getPictures hides it from callers.
		this.pictures = pictures;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getFunctionId() {
		return functionId;
	}

	public void setFunctionId(long functionId) {
		this.functionId = functionId;
	}

	@Override
	public int getType() {
		// Every instance reports this same type, whatever its fields hold.
		return BaseEvent.TYPE_YDD_ORDER;
	}

	@Override
	public String getTypeDescription() {
		return "订单审核";
	}

	@Override
	public String toString() {
		// Leaves out pictures, department, description, time and both ids, so log lines show only
		// the core order fields.
		return "Ydd_Event [goodsName=" + goodsName + ", goodsModel=" + goodsModel + ", goodsPrice=" + goodsPrice
				+ ", goodsAccount=" + goodsAccount + ", buyerName=" + buyerName + ", orderId=" + orderId + "]";
	}
}
