package com.gw.tsw.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track as the player service knows it. It crosses the IMusicService binder, so it is
 * Parcelable; mid is the track id.
 */
public class Music implements Parcelable {

    private String mid;

    public Music() {
    }

    protected Music(Parcel in) {
        mid = in.readString();
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel in) {
            return new Music(in);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };
}
