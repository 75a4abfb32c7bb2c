/*
 * Lists FakeNotification items in rows that can be swiped open to show a delete button. The list
 * comes in through addList or addFakeContact. onBindViewHolder fills a row and ties its swipe
 * state to the item's time through viewBinderHelper. It sends taps, long presses and delete taps
 * to the ScreenFragment.ClickListener. Stable ids come from each item's getIndex.
 */
package com.alnera.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.alnera.app.R;
import com.alnera.app.fragments.ScreenFragment;
import com.alnera.app.model.FakeNotification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ScreenNotificationsAdapter extends RecyclerView.Adapter<ScreenNotificationsAdapter.ViewHolder> {
    public List<FakeNotification> mList = new ArrayList<>();

    private ScreenFragment.ClickListener clickListener;
    Context ctx;
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    public ScreenNotificationsAdapter(ScreenFragment.ClickListener click, Context ctx) {
        this.clickListener = click;
        this.ctx = ctx;
        // With this set, opening one row's swipe panel closes any other open one.
        this.viewBinderHelper.setOpenOnlyOne(true);
        // Ids from getItemId are treated as stable, so each item's getIndex must be unique and
        // must not change while the item is in the list.
        setHasStableIds(true);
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

        // The helper keeps open or closed state per key, so a recycled row shows the state of the
        // item now bound to it; items with equal times share one key.
        viewBinderHelper.bind(holder.swipeRevealLayout, String.valueOf(data.getTime()));

        holder.appName.setText(data.getName());

        // Resource images are set straight from their URI; other images are loaded by Glide from
        // the image string.
        if(data.isResourceImage())
        {
            holder.appIcon.setImageURI(Uri.parse(data.getImage()));
        }
        else{
            Glide.with(holder.appIcon.getContext()).load(data.getImage()).into(holder.appIcon);
        }

        if (data.getDatabaseType() != null && data.getDatabaseType().startsWith("SMS")) {
            holder.smsMessage.setText(data.getSmsMsg());
        } else {
            holder.smsMessage.setText("");
        }
        if (TextUtils.isEmpty(data.getNumber())) {
            holder.heading.setText("Unknown Caller");
        } else {
            holder.heading.setText(data.getNumber());
        }
        Date date = new Date(data.getTime());
        SimpleDateFormat dateformat = new SimpleDateFormat("MMM. dd, hh:mm a");
        holder.time.setText(dateformat.format(date));

        // Taps and long presses are set on the row layout rather than on itemView, and the delete
        // button has its own listener, so each reaches a different callback.
        holder.layout.setOnClickListener(view -> {
            clickListener.onClick(data);
        });

        holder.layout.setOnLongClickListener(view -> {
            clickListener.onLongClick(data);
            return true;
        });

        holder.delete.setOnClickListener(view -> {
            clickListener.onDeleteClick(data);
        });
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's index, not its position, so it stays with the item as the list
        // changes.
        return mList.get(position).getIndex();
    }

    public FakeNotification getItem(int position) {
        return mList.get(position);
    }

    public int getItemPosition(FakeNotification contact) {
        return mList.indexOf(contact);
    }

    /**
     * Unlike addFakeContact, this keeps list in the order given and does not sort it.
     */
    public void addList(List<FakeNotification> list) {
        if (mList != null) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }


    public boolean removeItem(int position) {
        // Only a position below the size is removed, for example 0 to 2 with 3 items. No notify
        // call is made here.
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
        TextView appName;
        @BindView(R.id.imgicon)
        ImageView appIcon;
        @BindView(R.id.heading)
        TextView heading;
        @BindView(R.id.timetxt)
        TextView time;
        @BindView(R.id.msg)
        TextView smsMessage;
        @BindView(R.id.item_fake_notification_swipe_layout)
        SwipeRevealLayout swipeRevealLayout;
        @BindView(R.id.item_fake_notification_delete)
        TextView delete;
        @BindView(R.id.item_fake_notification_layout)
        ConstraintLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Newest first: a larger getTime sorts earlier.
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
