/*
 * Shows scheduled FakeNotification items as rows in a RecyclerView, newest first. addList and
 * addFakeContact fill mList, sort it with Sorter and redraw the list. onBindViewHolder fills each
 * row from its item and passes taps and long presses on the row to the
 * ScheduleFragment.ClickListener given at construction. ViewHolder gets its views through
 * ButterKnife.
 */
package com.alnera.app.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnera.app.R;
import com.alnera.app.fragments.ScheduleFragment;
import com.alnera.app.model.FakeNotification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {
    public List<FakeNotification> mList = new ArrayList<>();

    private final ScheduleFragment.ClickListener clickListener;

    public ScheduleAdapter(ScheduleFragment.ClickListener click) {
        this.clickListener = click;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fake_notification, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final FakeNotification data = mList.get(position);
        holder.application.setText(data.getName());
        holder.appicon.setImageURI(Uri.parse(data.getImage()));


        // A null database type counts as not SMS. In that case the message is set to empty text,
        // so a recycled row does not keep an earlier item's message.
        if (data.getDatabaseType() != null && data.getDatabaseType().startsWith("SMS")) {
            holder.smsMessage.setText(data.getSmsMsg());
        } else {
            holder.smsMessage.setText("");
        }

        // TextUtils.isEmpty is true for null as well as for an empty string, so both show the
        // placeholder.
        if (TextUtils.isEmpty(data.getNumber())) {
            holder.heading.setText("Unknown Caller");
        } else {
            holder.heading.setText(data.getNumber());
        }
        Date date = new Date(data.getTime());
        // A new formatter is made for each bind and uses the default locale; for example, 5 March
        // at 14:30 prints as "Mar. 05, 02:30 PM".
        SimpleDateFormat dateformat = new SimpleDateFormat("MMM. dd, hh:mm a");
        holder.time.setText(dateformat.format(date));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(data);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickListener.onLongClick(data);
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else return 0;
    }

    public FakeNotification getItem(int position) {
        return mList.get(position);
    }

    public int getItemPosition(FakeNotification contact) {
        return mList.indexOf(contact);
    }

    /**
     * Replaces the whole contents with list, then sorts and redraws every row; a null mList makes
     * this do nothing.
     */
    public void addList(List<FakeNotification> list) {
        if (mList != null) {
            mList.clear();
            mList.addAll(list);
            Collections.sort(mList, new Sorter());
            notifyDataSetChanged();
        }
    }


    public boolean removeItem(int position) {
        // Position must be below the size: with 3 items, position 2 is removed and position 3
        // returns false. The adapter is not notified here.
        if (mList.size() >= position + 1) {
            mList.remove(position);
            return true;
        }
        return false;
    }

    public void addFakeContact(FakeNotification fakeContact) {
        mList.add(fakeContact);
        Collections.sort(mList, new Sorter());
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.appname)
        TextView application;
        @BindView(R.id.imgicon)
        ImageView appicon;
        @BindView(R.id.heading)
        TextView heading;
        @BindView(R.id.timetxt)
        TextView time;
        @BindView(R.id.msg)
        TextView smsMessage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Orders by getTime, descending: times 200 and 100 compare as -1, so 200 comes first, and
     * equal times compare as 0.
     */
    private class Sorter implements Comparator<FakeNotification> {
        @Override
        public int compare(FakeNotification one, FakeNotification two) {
            long dateOne = one.getTime();
            long dateTwo = two.getTime();
            if (dateOne > dateTwo) {
                return -1;
            } else if (dateOne < dateTwo) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
