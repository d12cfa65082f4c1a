/*
 * Timeline entry with a title, a date string and a status, made Parcelable so it can be passed in
 * Intents and Bundles; the status enum is written as its ordinal.
 */
package com.zenvivio.htet.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimelineItem implements Parcelable{
    public  String title;
    public   String date;
    public DateStatus status;

    public TimelineItem() {
    }

    public TimelineItem(String title, String date, DateStatus status) {
        this.title = title;
        this.date = date;
        this.status = status;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(date);
        // A null status is written as -1 and any other status as its ordinal, so reordering the
        // DateStatus constants changes what an already written parcel decodes to.
        parcel.writeInt(status == null ? -1 : status.ordinal());
    }

    protected TimelineItem(Parcel parcel) {
        // Fields must be read in the same order writeToParcel wrote them: title, date, then the
        // status int.
        title = parcel.readString();
        date = parcel.readString();
        int tmpStatus = parcel.readInt();
        status = tmpStatus == -1 ? null : DateStatus.values()[tmpStatus];
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<TimelineItem> CREATOR = new Creator<TimelineItem>() {
        @Override
        public final TimelineItem createFromParcel(Parcel in) {
            return new TimelineItem(in);
        }

        @Override
        public final TimelineItem[] newArray(int size) {
            return new TimelineItem[size];
        }
    };
}
