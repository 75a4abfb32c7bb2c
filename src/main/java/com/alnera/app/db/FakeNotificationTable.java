/*
 * Declares Room queries over the same fakecontact table that FakeContactDao uses, mapping rows to
 * FakeNotification. They list entries inside a time window or from a cutoff, sort them by name,
 * date or packagename, collect distinct packagename values and delete in bulk. AppDatabase exposes
 * this interface as fakeNotificationDao.
 */
package com.alnera.app.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alnera.app.model.FakeNotification;

import java.util.List;

@Dao
public interface FakeNotificationTable {
    /**
     * Half-open window: a time equal to tmorrow is kept and one equal to today is not, so
     * tmorrow=100, today=200 returns rows 100 through 199, newest first.
     */
    @Query("SELECT * FROM fakecontact   WHERE time >= :tmorrow and time < :today order by time DESC")
    public List<FakeNotification> getAllEntries(long tmorrow,long today);

    /**
     * DISTINCT collapses repeated packagename values, so each name, and at most one NULL, appears
     * once.
     */
    @Query("SELECT DISTINCT packagename FROM fakecontact ")
    public List<String> getappsgroup();
    @Query("SELECT time FROM fakecontact   WHERE isschedule = :isschedule order by time DESC")
    public List<Long> getnotificationdays(long time,boolean isschedule);

    @Query("SELECT * FROM fakecontact   WHERE time >= :time order by name DESC")
    public List<FakeNotification> getEntriesHeadingDESC(long time);

    @Query("SELECT * FROM fakecontact   WHERE time >= :time order by name ASC")
    public List<FakeNotification> getEntriesHeadingASC(long time);

    @Query("SELECT * FROM fakecontact   WHERE time >= :time order by date DESC")
    public List<FakeNotification> getEntriesDateDESC(long time);

    @Query("SELECT * FROM fakecontact   WHERE time >= :time order by date ASC")
    public List<FakeNotification> getEntriesDateASC(long time);

    @Query("SELECT * FROM fakecontact   WHERE time >= :time order by packagename DESC")
    public List<FakeNotification> getEntriesNameDESC(long time);

    @Query("SELECT * FROM fakecontact   WHERE time >= :time order by packagename ASC")
    public List<FakeNotification> getEntriesNameASC(long time);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(FakeNotification contact);

    @Delete
    public void delete(FakeNotification contact);

    /**
     * Room expands the list into one placeholder per key and deletes every row whose keyID is in
     * it.
     */
    @Query("Delete FROM fakecontact   WHERE keyID in(:keyID)")
    public void deleteNotifications(List<Integer> keyID);

    /**
     * Uses the same half-open window as getAllEntries but removes only rows whose flag equals
     * isschedule.
     */
    @Query("DELETE FROM fakecontact  WHERE time >= :tmorrow and time < :today and isschedule = :isschedule")
    public void nukeTable(long tmorrow,long today,boolean isschedule);


    @Query("SELECT * FROM fakecontact   WHERE time >= :tmorrow and isschedule = :isschedule  and time < :today order by time DESC")
    public List<FakeNotification> getAllEntrieswithouttime(long tmorrow,long today,boolean isschedule);

}
