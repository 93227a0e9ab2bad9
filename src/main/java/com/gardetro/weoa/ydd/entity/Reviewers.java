/*
 * Holds one reviewer's int id, two name strings and an int status, with getters, setters and
 * Android Parcelable support used when Orders writes and reads its reviewer lists. The fields are
 * written as int, string, string, int, and the private Parcel constructor must read them back in
 * that same order.
 */
package com.gardetro.weoa.ydd.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Reviewers implements Parcelable {
    private int reviewerId;
    private String reviewerRealName;
    private String reviewerName;
    private int status;

    public int getReviewerId() {
        return reviewerId;
    }

    public void setReviewerId(int reviewerId) {
        this.reviewerId = reviewerId;
    }

    public String getReviewerRealName() {
        return reviewerRealName;
    }

    public void setReviewerRealName(String reviewerRealName) {
        this.reviewerRealName = reviewerRealName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Changing this order without changing the constructor would read the names into the wrong
        // fields and misalign the two ints.
        parcel.writeInt(reviewerId);
        parcel.writeString(reviewerRealName);
        parcel.writeString(reviewerName);
        parcel.writeInt(status);
    }

    public static final Creator<Reviewers> CREATOR = new Creator<Reviewers>() {
        @Override
        public Reviewers createFromParcel(Parcel parcel) {
            return new Reviewers(parcel);
        }

        @Override
        public Reviewers[] newArray(int i) {
            return new Reviewers[i];
        }
    };

    /**
     * Leaves the id and status at 0 and both names null until they are set.
     */
    public Reviewers() {
    }

    private Reviewers(Parcel parcel) {
        reviewerId = parcel.readInt();
        reviewerRealName = parcel.readString();
        reviewerName = parcel.readString();
        status = parcel.readInt();
    }
}
