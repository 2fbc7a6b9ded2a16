// Stand-in for SenseTime's IDCard scan result (a camera device): the fields read from the card,
// kept by name in a Bundle.
package com.sensetime.idcard;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class IDCard implements Parcelable {
    private final Bundle mFields;

    public IDCard(Bundle fields) {
        mFields = fields;
    }

    public String getStrName() {
        return mFields.getString("strName");
    }

    public String getStrSex() {
        return mFields.getString("strSex");
    }

    public String getStrNation() {
        return mFields.getString("strNation");
    }

    public String getStrYear() {
        return mFields.getString("strYear");
    }

    public String getStrMonth() {
        return mFields.getString("strMonth");
    }

    public String getStrDay() {
        return mFields.getString("strDay");
    }

    public String getStrAddress() {
        return mFields.getString("strAddress");
    }

    public String getStrID() {
        return mFields.getString("strID");
    }

    public String getStrAuthority() {
        return mFields.getString("strAuthority");
    }

    public String getStrValidity() {
        return mFields.getString("strValidity");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mFields);
    }

    public static final Creator<IDCard> CREATOR = new Creator<IDCard>() {
        @Override
        public IDCard createFromParcel(Parcel in) {
            return new IDCard(in.readBundle(IDCard.class.getClassLoader()));
        }

        @Override
        public IDCard[] newArray(int size) {
            return new IDCard[size];
        }
    };
}
