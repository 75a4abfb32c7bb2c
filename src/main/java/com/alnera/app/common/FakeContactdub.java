package com.alnera.app.common;

import com.alnera.app.model.FakeNotification;
import com.multilevelview.models.RecyclerViewItem;

/**
 * One row of the lock screen list: a notification at the given level, or a header (index -2 for a
 * day, -1 for an app) whose visible flag says its group is expanded.
 */
public class FakeContactdub extends RecyclerViewItem {
    private final FakeNotification notification;
    private boolean isvisible;

    public FakeContactdub() {
        super(0);
        notification = new FakeNotification();
    }

    public FakeContactdub(FakeNotification notification, int level) {
        super(level);
        this.notification = notification;
    }

    public FakeNotification getNotification() {
        return notification;
    }

    public int getIndex() {
        return notification.getIndex();
    }

    public void setIndex(int index) {
        notification.setIndex(index);
    }

    public long getDate() {
        return notification.getDate();
    }

    public void setDate(long date) {
        notification.setDate(date);
    }

    public long getTime() {
        return notification.getTime();
    }

    public String getName() {
        return notification.getName();
    }

    public String getNumber() {
        return notification.getNumber();
    }

    public String getImage() {
        return notification.getImage();
    }

    public String getSmsMsg() {
        return notification.getSmsMsg();
    }

    public String getPckagename() {
        return notification.getPckagename();
    }

    public boolean isIsvisible() {
        return isvisible;
    }

    public void setIsvisible(boolean isvisible) {
        this.isvisible = isvisible;
    }
}
