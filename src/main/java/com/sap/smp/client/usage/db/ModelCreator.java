/*
 * Builds DeviceInfo, Record, Report and UserSession objects from a cursor row of the matching
 * DatabaseHelper table. Columns are read by position, not by name, so the cursor must list every
 * column in the table's declared order, as a SELECT * does.
 */
package com.sap.smp.client.usage.db;

import android.database.Cursor;

import com.sap.smp.client.usage.model.DeviceInfo;
import com.sap.smp.client.usage.model.Record;
import com.sap.smp.client.usage.model.Report;
import com.sap.smp.client.usage.model.UserSession;

import java.util.Date;

/**
 * Creates instances of model classes matching {@link DatabaseHelper} tables.
 */
class ModelCreator
{
    @SuppressWarnings("javadoc")
    public static DeviceInfo createDeviceInfo(Cursor cursor)
    {
        // Index 0, the deviceinfoid, is skipped, so the object gets no id from this row.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setApplication(cursor.getString(1));
        deviceInfo.setApplicationVersion(cursor.getString(2));
        deviceInfo.setModel(cursor.getString(3));
        deviceInfo.setVersion(cursor.getString(4));
        return deviceInfo;
    }

    public static Record createRecord(Cursor cursor)
    {
        Record record = new Record();
        record.setInfo(cursor.getString(0));
        record.setKey(cursor.getString(1));
        // The timestamp is stored as a long integer; JSONSerializer later wraps it in a Date as
        // milliseconds.
        record.setTimestamp(cursor.getLong(2));
        record.setType(cursor.getString(3));
        record.setReportId(cursor.getLong(4));
        record.setUserSession(cursor.getString(5));
        record.setRecordId(cursor.getLong(6));
        record.setRecordUUId(cursor.getString(7));
        return record;
    }

    @SuppressWarnings("javadoc")
    public static Report createReport(Cursor cursor)
    {
        Report report = new Report();
        report.setReportID(cursor.getLong(0));
        report.setIsCurrent(cursor.getLong(1));
        report.setType(cursor.getString(2));
        report.setLastModified(cursor.getLong(3));
        report.setDeviceInfoID(cursor.getLong(4));
        report.setReportUUId(cursor.getString(5));
        return report;
    }

    @SuppressWarnings("javadoc")
    public static UserSession createUserSession(Cursor cursor)
    {
        UserSession userSession = new UserSession();
        // Only isCurrent, start and sessionUUId are copied; the sessionId and the stored duration
        // at index 3 are left unset.
        userSession.setIsCurrent(cursor.getLong(1));
        userSession.setStart(new Date(cursor.getLong(2)));
        userSession.setUserSessionId(cursor.getString(4));
        return userSession;
    }
}
