package com.brivatec.mtravel.models;

import java.util.Comparator;

/**
 * One row of the server's app settings (a dashboard module): APPID, BOROBJID, APPDESC, VALUE,
 * APPNAME, DATEFORMAT, DATEFORMATDESC and PUSHINTERVAL.
 */
public class AppSetting {
    public String appId, borObjId, appDesc, value, appName, dateFormat, dateFormatDesc, pushInterval;

    /** Orders the modules by their APPID, so APP001 comes before APP002. */
    public static final Comparator<AppSetting> COMPARATOR = new Comparator<AppSetting>() {
        @Override
        public int compare(AppSetting lhs, AppSetting rhs) {
            return lhs.appId.compareTo(rhs.appId);
        }
    };

    public AppSetting(String appId, String borObjId, String appDesc, String value, String appName,
                      String dateFormat, String dateFormatDesc, String pushInterval) {
        this.appId = appId;
        this.borObjId = borObjId;
        this.appDesc = appDesc;
        this.value = value;
        this.appName = appName;
        this.dateFormat = dateFormat;
        this.dateFormatDesc = dateFormatDesc;
        this.pushInterval = pushInterval;
    }
}
