/*
 * Holds one order's goods, seller, requester, finance reviewer, price, status, times, and picture
 * and reviewer lists, with a getter and setter for each field and Android Parcelable support.
 * writeToParcel and the private Parcel constructor form a pair that must keep the same field
 * order, since a Parcel is read back by position only. The nested GoodsPicture and Reviewers lists
 * are written with writeList and rebuilt through each element class's CREATOR, located via that
 * class's loader.
 */
package com.gardetro.weoa.ydd.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 易点点订单信息
 */
public class Orders implements Parcelable {

    private String goodsId;  //商品的Id
    private String goodsName;  //商品名
    private String sellerRealName;  //商家名
    private String sellerUserName;  //商家名
    private String userRealName;  //预约者名
    private String userName;  //预约者名
    private String financeUserName;  //财务人员名
    private String financeRealName;  //财务人员名
    private long sellerId;  //商家Id
    private long userId;  //预约者Id
    private long checkFinanceUserId;  //财务人员Id
    private String goodsDepartment;  //商品所属部门
    private int status;  //订单状态
    private int orderAmount;  //订单商品数量
    private String goodsDescribe;  //商品描述
    private double orderPrice;  //订单金额
    private String orderId;  //订单Id
    private String addTime;  //订单生成时间
    private String checkTime;  //财务审核时间
    private ArrayList<GoodsPicture> goodsPictureUrlList;  //商品图片链接
    private String reasion;
    private String goodsModel;  //商品型号

    private ArrayList<Reviewers> hasAudit;
    private ArrayList<Reviewers> allAudit;

    public String getGoodsModel() {
        return goodsModel;
    }

    public void setGoodsModel(String goodsModel) {
        this.goodsModel = goodsModel;
    }

    public String getReasion() {
        return reasion;
    }

    public void setReasion(String reasion) {
        this.reasion = reasion;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getFinanceUserName() {
        return financeUserName;
    }

    public void setFinanceUserName(String financeUserName) {
        this.financeUserName = financeUserName;
    }

    public String getFinanceRealName() {
        return financeRealName;
    }

    public void setFinanceRealName(String financeRealName) {
        this.financeRealName = financeRealName;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSellerUserName() {
        return sellerUserName;
    }

    public void setSellerUserName(String sellerUserName) {
        this.sellerUserName = sellerUserName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getCheckFinanceUserId() {
        return checkFinanceUserId;
    }

    public void setCheckFinanceUserId(long checkFinanceUserId) {
        this.checkFinanceUserId = checkFinanceUserId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSellerRealName() {
        return sellerRealName;
    }

    public void setSellerRealName(String sellerRealName) {
        this.sellerRealName = sellerRealName;
    }

    public String getGoodsDepartment() {
        return goodsDepartment;
    }

    public void setGoodsDepartment(String goodsDepartment) {
        this.goodsDepartment = goodsDepartment;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getGoodsDescribe() {
        return goodsDescribe;
    }

    public void setGoodsDescribe(String goodsDescribe) {
        this.goodsDescribe = goodsDescribe;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public ArrayList<GoodsPicture> getGoodsPictureUrlList() {
        // Returns the stored list itself rather than a copy, so changes made by the caller show up
        // in this order.
        return goodsPictureUrlList;
    }

    public void setGoodsPictureUrlList(ArrayList<GoodsPicture> goodsPictureUrlList) {
        // Keeps the caller's list reference; a null list is allowed, and writeList and
        // readArrayList carry it through as null.
        this.goodsPictureUrlList = goodsPictureUrlList;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public ArrayList<Reviewers> getHasAudit() {
        return hasAudit;
    }

    public void setHasAudit(ArrayList<Reviewers> hasAudit) {
        this.hasAudit = hasAudit;
    }

    public ArrayList<Reviewers> getAllAudit() {
        return allAudit;
    }

    public void setAllAudit(ArrayList<Reviewers> allAudit) {
        this.allAudit = allAudit;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any of these strings may be null; writeString records the null and readString returns
        // null for it.
        parcel.writeString(goodsId);
        parcel.writeString(goodsName);
        parcel.writeString(sellerRealName);
        parcel.writeString(sellerUserName);
        parcel.writeString(userRealName);
        parcel.writeString(userName);
        parcel.writeString(financeUserName);
        parcel.writeString(financeRealName);
        parcel.writeLong(sellerId);
        parcel.writeLong(userId);
        parcel.writeLong(checkFinanceUserId);
        parcel.writeString(goodsDepartment);
        parcel.writeInt(status);
        parcel.writeInt(orderAmount);
        parcel.writeString(goodsDescribe);
        parcel.writeDouble(orderPrice);
        parcel.writeString(orderId);
        parcel.writeString(addTime);
        parcel.writeString(checkTime);
        // writeList writes the size and then each element through writeValue, which for a
        // Parcelable stores its class name before calling that element's own writeToParcel.
        parcel.writeList(goodsPictureUrlList);
        parcel.writeString(reasion);
        parcel.writeString(goodsModel);
        // Both reviewer lists are written last, matching the last two reads in the constructor.
        parcel.writeList(hasAudit);
        parcel.writeList(allAudit);
    }

    /**
     * Parcel calls createFromParcel to rebuild an order and newArray to allocate an array of empty
     * slots for them.
     */
    public static final Creator<Orders> CREATOR = new Creator<Orders>() {
        @Override
        public Orders createFromParcel(Parcel parcel) {
            return new Orders(parcel);
        }

        @Override
        public Orders[] newArray(int i) {
            return new Orders[i];
        }
    };

    /**
     * Leaves every field null or zero until the setters fill it.
     */
    public Orders() {}

    /**
     * readArrayList returns a raw ArrayList, so assigning it to the typed list fields needs this
     * unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    private Orders(Parcel parcel) {
        goodsId = parcel.readString();
        goodsName = parcel.readString();
        sellerRealName = parcel.readString();
        sellerUserName = parcel.readString();
        userRealName = parcel.readString();
        userName = parcel.readString();
        financeUserName = parcel.readString();
        financeRealName = parcel.readString();
        // Each read must follow the exact position of its write; reading a long where a string was
        // written would shift every later field.
        sellerId = parcel.readLong();
        userId = parcel.readLong();
        checkFinanceUserId = parcel.readLong();
        goodsDepartment = parcel.readString();
        status = parcel.readInt();
        orderAmount = parcel.readInt();
        goodsDescribe = parcel.readString();
        orderPrice = parcel.readDouble();
        orderId = parcel.readString();
        addTime = parcel.readString();
        checkTime = parcel.readString();
        // The class loader lets Parcel find GoodsPicture's CREATOR from the class name stored with
        // each element, and the result is a newly built list.
        goodsPictureUrlList = parcel.readArrayList(GoodsPicture.class.getClassLoader());
        reasion = parcel.readString();
        goodsModel = parcel.readString();
        hasAudit = parcel.readArrayList(Reviewers.class.getClassLoader());
        allAudit = parcel.readArrayList(Reviewers.class.getClassLoader());
    }
}
