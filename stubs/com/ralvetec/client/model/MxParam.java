// Stand-in for the Moxie SDK's MxParam: the sign-in parameters, kept by name and parcelled as a
// Bundle.
package com.ralvetec.client.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class MxParam implements Parcelable {
    private final Bundle mValues;

    public MxParam() {
        this(new Bundle());
    }

    private MxParam(Bundle values) {
        mValues = values;
    }

    public void setUserId(String userId) {
        mValues.putString("userId", userId);
    }

    public void setApiKey(String apiKey) {
        mValues.putString("apiKey", apiKey);
    }

    public void setFunction(String function) {
        mValues.putString("function", function);
    }

    public void setExtendParams(HashMap<String, String> extendParams) {
        mValues.putSerializable("extendParams", extendParams);
    }

    public void setBannerBgColor(String color) {
        mValues.putString("bannerBgColor", color);
    }

    public void setBannerTxtColor(String color) {
        mValues.putString("bannerTxtColor", color);
    }

    public void setThemeColor(String color) {
        mValues.putString("themeColor", color);
    }

    public void setLoginVersion(String loginVersion) {
        mValues.putString("loginVersion", loginVersion);
    }

    public void setItemCode(String itemCode) {
        mValues.putString("itemCode", itemCode);
    }

    public void setItemType(String itemType) {
        mValues.putString("itemType", itemType);
    }

    /** A value by its setter's name, e.g. "userId". */
    public Object get(String name) {
        return mValues.get(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mValues);
    }

    public static final Creator<MxParam> CREATOR = new Creator<MxParam>() {
        @Override
        public MxParam createFromParcel(Parcel in) {
            return new MxParam(in.readBundle(MxParam.class.getClassLoader()));
        }

        @Override
        public MxParam[] newArray(int size) {
            return new MxParam[size];
        }
    };
}
