/*
 * Parcelable model with an index, a name and two boolean flags, so it can be passed between
 * Android components inside a Parcel. writeToParcel and CREATOR must handle the fields in the same
 * order: index, name, onoff, select.
 */
package com.beltetra.smarthome.response;

import android.os.Parcel;
import android.os.Parcelable;

public class MbModel implements Parcelable {
    private int index;
    private String mbName;
    private boolean onoff;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    private boolean select;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMbName() {
        return mbName;
    }

    public void setMbName(String mbName) {
        this.mbName = mbName;
    }

    public boolean isOnoff() {
        return onoff;
    }

    public void setOnoff(boolean onoff) {
        this.onoff = onoff;
    }

    @Override
    public int describeContents() {
        // Zero signals that none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.mbName);
        // Booleans are written as one byte each, 1 for true and 0 for false; createFromParcel
        // reads any non-zero byte back as true.
        dest.writeByte(this.onoff ? (byte) 1 : (byte) 0);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public static final Creator<MbModel> CREATOR = new Creator<MbModel>() {
        @Override
        public MbModel createFromParcel(Parcel source) {
            // Reads in exactly the write order. Adding a field means adding it at the same
            // position in both methods, or every later field reads the wrong bytes.
            MbModel model = new MbModel();
            model.index = source.readInt();
            model.mbName = source.readString();
            model.onoff = source.readByte() != 0;
            model.select = source.readByte() != 0;
            return model;
        }

        @Override
        public MbModel[] newArray(int size) {
            return new MbModel[size];
        }
    };
}
