/*
 * Holds one variant's id, name, price and count as a Parcelable. writeToParcel and the private
 * Parcel constructor must keep the same order of string, string, double and int, because a Parcel
 * stores values without names. CREATOR is the entry point Android uses to rebuild it.
 */
package com.gardetro.weoa.ydd.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One model (variant) of a goods item with its price and stock number.
 */
public class GoodsModel implements Parcelable {
    private String modelId;
    private String model;
    /**
     * Stored as a binary double, so prices such as 0.1 are not exact and sums of prices carry
     * rounding error.
     */
    private double price;
    private int number;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(modelId);
        parcel.writeString(model);
        parcel.writeDouble(price);
        parcel.writeInt(number);
    }

    public static final Creator<GoodsModel> CREATOR = new Creator<GoodsModel>() {
        @Override
        public GoodsModel createFromParcel(Parcel parcel) {
            return new GoodsModel(parcel);
        }

        @Override
        public GoodsModel[] newArray(int i) {
            return new GoodsModel[i];
        }
    };

    public GoodsModel() {
    }

    /**
     * Reads in exactly the order written. Reading the wrong type at any step shifts every later
     * field.
     */
    private GoodsModel(Parcel parcel) {
        modelId = parcel.readString();
        model = parcel.readString();
        price = parcel.readDouble();
        number = parcel.readInt();
    }
}
