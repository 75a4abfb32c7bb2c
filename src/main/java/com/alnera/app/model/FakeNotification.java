/*
 * Holds one entry's columns for Room, which maps the class to a table through its annotations. The
 * two @Ignore constructors, which Room leaves unused, build entries from existing data; only the
 * copy path draws a fresh key from the clock, so the same content can be stored a second time.
 * Outside the constructors, duration, vibrate, useCallLogs and smsType cannot change because they
 * have no setters. equals and hashCode compare by value rather than by identity.
 */
package com.alnera.app.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alnera.app.common.FakeContactdub;
import com.alnera.app.utils.U;

import java.util.Objects;

/**
 * One stored notification entry, a row of the FakeContact table. keyID is the primary key; the
 * package name lives in the packagename column.
 */
@Entity(tableName = "FakeContact")
public class FakeNotification {
    @PrimaryKey
    private int keyID;
    private int callType;
    private String name;
    private String number;
    private String image;
    /**
     * Maps the field to the packagename column. Renaming the field leaves the column name
     * unchanged as long as this annotation stays.
     */
    @ColumnInfo(name = "packagename")
    private String pckagename;
    /**
     * In the rows the tests check, date holds the start of the day and time holds the full moment
     * in milliseconds.
     */
    private long date;
    private long time;
    private long duration;
    private boolean vibrate;
    private boolean useCallLogs;
    private String ringtone;
    private String smsMsg;
    private String smsType;
    private String databaseType;
    private boolean isschedule;

    public FakeNotification() {
    }

    /**
     * Both other constructors end up here through this(...).
     */
    public FakeNotification(int keyID, int callType, String name, String number, String image, String pckagename,
                            long date, long time, long duration, boolean vibrate, boolean useCallLogs, String ringtone,
                            String smsMsg, String smsType, String databaseType, boolean isschedule) {
        this.keyID = keyID;
        this.callType = callType;
        this.name = name;
        this.number = number;
        this.image = image;
        this.pckagename = pckagename;
        this.date = date;
        this.time = time;
        this.duration = duration;
        this.vibrate = vibrate;
        this.useCallLogs = useCallLogs;
        this.ringtone = ringtone;
        this.smsMsg = smsMsg;
        this.smsType = smsType;
        this.databaseType = databaseType;
        this.isschedule = isschedule;
    }

    /**
     * A copy under a new keyID taken from the current clock, so inserting it adds a second row
     * instead of replacing the original.
     */
    @Ignore
    public FakeNotification(FakeNotification other) {
        // currentTimeInteger keeps the clock's remainder modulo Integer.MAX_VALUE. A clock of
        // 2147483650 ms gives key 3, and keys stay between 0 and 2147483646.
        this(U.currentTimeInteger(System.currentTimeMillis()), other.callType, other.name, other.number, other.image,
                other.pckagename, other.date, other.time, other.duration, other.vibrate, other.useCallLogs,
                other.ringtone, other.smsMsg, other.smsType, other.databaseType, other.isschedule);
        // A copy made in the same millisecond as its source, or whose clock wraps to the same
        // remainder, would share its key. Adding one separates them and cannot overflow, because
        // the largest key produced is 2147483646.
        if (keyID == other.keyID) keyID++;
    }

    /**
     * The notification behind a lock-screen row, keeping the row's keyID.
     */
    @Ignore
    public FakeNotification(FakeContactdub row) {
        // Goes through the copy constructor, whose clock key is then replaced by the row's index.
        // A null row or a null notification throws NullPointerException.
        this(row.getNotification());
        keyID = row.getIndex();
    }

    public int getIndex() {
        return keyID;
    }

    public void setIndex(int index) {
        this.keyID = index;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * True for an android.resource URI, which is shown directly rather than loaded from a file.
     */
    public boolean isResourceImage() {
        // A null image gives false rather than throwing.
        return image != null && image.startsWith("android.resource://");
    }

    public String getPckagename() {
        return pckagename;
    }

    public void setPckagename(String pckagename) {
        this.pckagename = pckagename;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean useCallLogs() {
        return useCallLogs;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public String getSmsMsg() {
        return smsMsg;
    }

    public void setSmsMsg(String smsMsg) {
        this.smsMsg = smsMsg;
    }

    public String getSmsType() {
        return smsType;
    }

    public String getDatabaseType() {
        return databaseType;
    }

    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    public boolean isIsschedule() {
        return isschedule;
    }

    public void setIsschedule(boolean isschedule) {
        this.isschedule = isschedule;
    }

    /**
     * Equal when every column is equal, so a fresh query compares equal to the list it replaces.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FakeNotification)) return false;
        FakeNotification that = (FakeNotification) o;
        // Primitive columns compare with ==, and the strings with Objects.equals, so two nulls
        // count as equal.
        return keyID == that.keyID && callType == that.callType && date == that.date && time == that.time
                && duration == that.duration && vibrate == that.vibrate && useCallLogs == that.useCallLogs
                && isschedule == that.isschedule && Objects.equals(name, that.name)
                && Objects.equals(number, that.number) && Objects.equals(image, that.image)
                && Objects.equals(pckagename, that.pckagename) && Objects.equals(ringtone, that.ringtone)
                && Objects.equals(smsMsg, that.smsMsg) && Objects.equals(smsType, that.smsType)
                && Objects.equals(databaseType, that.databaseType);
    }

    @Override
    public int hashCode() {
        // Hashes only four of the columns equals compares, so equal entries always hash alike.
        // Entries that differ only in other columns simply share a hash.
        return Objects.hash(keyID, name, number, time);
    }
}
