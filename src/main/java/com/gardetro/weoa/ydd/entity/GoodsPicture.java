/*
 * Holds one goods picture's URL and its id string and writes them to and reads them from an
 * Android Parcel, so that lists of them can be carried inside Orders.
 */
package com.gardetro.weoa.ydd.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsPicture implements Parcelable {

    private String goodsPictureUrl;
    private String goodsPictureUrlId;

    public String getGoodsPictureUrl() {
        return goodsPictureUrl;
    }

    public void setGoodsPictureUrl(String goodsPictureUrl) {
        this.goodsPictureUrl = goodsPictureUrl;
    }

    public String getGoodsPictureUrlId() {
        return goodsPictureUrlId;
    }

    public void setGoodsPictureUrlId(String goodsPictureUrlId) {
        this.goodsPictureUrlId = goodsPictureUrlId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the reads in the private constructor; swapping these two
        // lines alone would swap URL and id after a round trip.
        parcel.writeString(goodsPictureUrl);
        parcel.writeString(goodsPictureUrlId);
    }

    /**
     * Parcel finds this through GoodsPicture's class loader when Orders reads its picture list.
     */
    public static final Creator<GoodsPicture> CREATOR = new Creator<GoodsPicture>() {
        @Override
        public GoodsPicture createFromParcel(Parcel parcel) {
            return new GoodsPicture(parcel);
        }

        @Override
        public GoodsPicture[] newArray(int i) {
            return new GoodsPicture[i];
        }
    };

    private GoodsPicture(Parcel in) {
        goodsPictureUrl = in.readString();
        goodsPictureUrlId = in.readString();
    }

    public GoodsPicture() {
    }
}
