/*
 * Parcelable record of one configuration row: sixteen strings covering the action, provider key,
 * app, serial number, module, screen, area, element, label, position, click action, layout and
 * data provider, plus a nested BaseModel. The full constructor copies each argument into the field
 * of the same name. The Parcel constructor and writeToParcel move the same seventeen values so an
 * instance can be written to a Parcel and restored from it.
 */
package com.drabenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/*
 * ModelClass
 * */
@Keep
public class ConfigModel implements Parcelable {



    public String ActionType;
    public String DpKeyprovider;
    public String AppId;
    public String Sno;
    public String AppName;
    public String ModuleName;
    public String ScreenName;
    public String ScreenType;
    public String ScreenArea;
    public String Element;
    public String ElementType;
    public String UiLabel;
    public String Uiposition;
    public String OnClick;
    public String Layout;
    public String DataProvider;
    /**
     * Nested style holder, written last and restored with BaseModel's class loader.
     */
    public BaseModel baseModel;

    public ConfigModel(String actionType, String dpKeyprovider, String appId, String sno,
                       String appName, String moduleName, String screenName, String screenType,
                       String screenArea, String element, String elementType, String uiLabel,
                       String uiposition, String onClick, String layout, String dataProvider,
                       BaseModel baseModel) {
        ActionType = actionType;
        DpKeyprovider = dpKeyprovider;
        AppId = appId;
        Sno = sno;
        AppName = appName;
        ModuleName = moduleName;
        ScreenName = screenName;
        ScreenType = screenType;
        ScreenArea = screenArea;
        Element = element;
        ElementType = elementType;
        UiLabel = uiLabel;
        Uiposition = uiposition;
        OnClick = onClick;
        Layout = layout;
        DataProvider = dataProvider;
        this.baseModel = baseModel;
    }

    /**
     * Reads in exactly the order writeToParcel writes, sixteen strings from ActionType to
     * DataProvider and then baseModel. A new field must go in the same position in both methods,
     * or every later field is read from the wrong slot.
     */
    protected ConfigModel(Parcel in) {
        ActionType = in.readString();
        DpKeyprovider = in.readString();
        AppId = in.readString();
        Sno = in.readString();
        AppName = in.readString();
        ModuleName = in.readString();
        ScreenName = in.readString();
        ScreenType = in.readString();
        ScreenArea = in.readString();
        Element = in.readString();
        ElementType = in.readString();
        UiLabel = in.readString();
        Uiposition = in.readString();
        OnClick = in.readString();
        Layout = in.readString();
        DataProvider = in.readString();
        baseModel = in.readParcelable(BaseModel.class.getClassLoader());
    }

    /**
     * Android looks up this static field to rebuild ConfigModel instances and arrays from a
     * Parcel.
     */
    public static final Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {
        @Override
        public ConfigModel createFromParcel(Parcel in) {
            return new ConfigModel(in);
        }

        @Override
        public ConfigModel[] newArray(int size) {
            return new ConfigModel[size];
        }
    };

    /**
     * 0 means no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are passed on unchanged to the nested baseModel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ActionType);
        dest.writeString(DpKeyprovider);
        dest.writeString(AppId);
        dest.writeString(Sno);
        dest.writeString(AppName);
        dest.writeString(ModuleName);
        dest.writeString(ScreenName);
        dest.writeString(ScreenType);
        dest.writeString(ScreenArea);
        dest.writeString(Element);
        dest.writeString(ElementType);
        dest.writeString(UiLabel);
        dest.writeString(Uiposition);
        dest.writeString(OnClick);
        dest.writeString(Layout);
        dest.writeString(DataProvider);
        dest.writeParcelable(baseModel, flags);
    }
}
