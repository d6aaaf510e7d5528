package com.evdavel.jxmanagerA.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries one SMS template id, name and selection flag through an Android Parcel. writeToParcel
 * writes an int, a string and an int, and the protected constructor reads them back in that same
 * order. Changing the order or adding a field on one side only would shift every later read.
 */
public class SmsMouldListBean implements Parcelable {
    /**
     * -1 marks an id that has not been assigned. A real template id is expected to be zero or
     * higher.
     */
    public int smsTemplateId = -1;
    public String smsTemplateName = "";
    public boolean isSel =false;

    /**
     * Protected, so code outside the package and its subclasses rebuilds instances through
     * CREATOR. It has to read the fields in the order that writeToParcel writes them.
     */
    protected SmsMouldListBean(Parcel in) {
        smsTemplateId = in.readInt();
        smsTemplateName = in.readString();
        // The flag travels as an int, so any nonzero value reads back as true and only 0 reads
        // back as false.
        isSel = in.readInt() ==0 ?false:true;
    }

    @Override
    public String toString() {
        return "SmsMouldListBean{" +
                "smsTemplateId=" + smsTemplateId +
                ", smsTemplateName='" + smsTemplateName + '\'' +
                ", isSel=" + isSel +
                '}';
    }

    /**
     * Android uses this factory to rebuild single objects and typed arrays when unparcelling.
     */
    public static final Creator<SmsMouldListBean> CREATOR = new Creator<SmsMouldListBean>() {
        @Override
        public SmsMouldListBean createFromParcel(Parcel in) {
            return new SmsMouldListBean(in);
        }

        @Override
        public SmsMouldListBean[] newArray(int size) {
            return new SmsMouldListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(smsTemplateId);
        dest.writeString(smsTemplateName);
        // Encodes the boolean as 1 or 0 to match the int read in the constructor.
        dest.writeInt(isSel ? 1:0);
    }
}
