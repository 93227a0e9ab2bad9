/*
 * Carries one sale item between components as a Parcelable. Getters and setters hold the scalar
 * fields and two lists. writeToParcel flattens them in a fixed order, and CREATOR rebuilds an
 * instance through the private Parcel constructor, which must read that same order back. Both
 * lists go through writeList, so each element must be a type a Parcel can write, such as the
 * Parcelable GoodsModel.
 */
package com.gardetro.weoa.ydd.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A goods item on sale, with its pictures and models.
 */
public class Goods implements Parcelable {
    private String goodsId;
    private int sellerId;
    private String goodsName;
    private String goodsDepartment;
    private String goodsDescribe;
    private int status;
    private String addTime;
    private String lastUpdateTime;
    private String createdDtm;
    /**
     * May be null: writeList records a null list, and readArrayList returns null for it again.
     */
    private ArrayList<GoodsPicture> goodsPictureUrlList;
    private ArrayList<GoodsModel> goodsModelList;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }

    public ArrayList<GoodsPicture> getGoodsPictureUrlList() {
        return goodsPictureUrlList;
    }

    public void setGoodsPictureUrlList(ArrayList<GoodsPicture> goodsPictureUrlList) {
        this.goodsPictureUrlList = goodsPictureUrlList;
    }

    public ArrayList<GoodsModel> getGoodsModelList() {
        return goodsModelList;
    }

    public void setGoodsModelList(ArrayList<GoodsModel> goodsModelList) {
        this.goodsModelList = goodsModelList;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no content flags to report.
        return 0;
    }

    /**
     * The Parcel constructor reads in this same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(goodsId);
        parcel.writeInt(sellerId);
        parcel.writeString(goodsName);
        parcel.writeString(goodsDepartment);
        parcel.writeString(goodsDescribe);
        parcel.writeInt(status);
        parcel.writeString(addTime);
        parcel.writeString(lastUpdateTime);
        parcel.writeString(createdDtm);
        // writeList tags each element with its type. On reading, the given class loader must be
        // able to load the element classes, or unmarshalling throws.
        parcel.writeList(goodsPictureUrlList);
        parcel.writeList(goodsModelList);
    }

    /**
     * Android looks up this static field by the name CREATOR to unmarshal Goods; newArray only
     * allocates the typed array.
     */
    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel parcel) {
            return new Goods(parcel);
        }

        @Override
        public Goods[] newArray(int i) {
            return new Goods[i];
        }
    };

    /**
     * Leaves every field at its default: null strings and lists, zero sellerId and status.
     */
    public Goods() {
    }

    /**
     * readArrayList returns a raw ArrayList, so the assignments to typed lists are unchecked. The
     * element types are whatever writeToParcel wrote.
     */
    @SuppressWarnings("unchecked")
    private Goods(Parcel parcel) {
        goodsId = parcel.readString();
        sellerId = parcel.readInt();
        goodsName = parcel.readString();
        goodsDepartment = parcel.readString();
        goodsDescribe = parcel.readString();
        status = parcel.readInt();
        addTime = parcel.readString();
        lastUpdateTime = parcel.readString();
        createdDtm = parcel.readString();
        // The lists are read last and in the written order, pictures before models.
        goodsPictureUrlList = parcel.readArrayList(GoodsPicture.class.getClassLoader());
        goodsModelList = parcel.readArrayList(GoodsModel.class.getClassLoader());
    }
}
