/*
 * Shows stored notifications in a RecyclerView where null entries in data act as date headers, and
 * the entries after a header form its group. getItemViewType picks the header or row layout by
 * whether the entry is null. onBindViewHolder fills rows with name, number, icon, relative time
 * and message, and labels each header with the date of the entry after it. Row swipes reveal
 * buttons that remove one item or clear everything, and a header's close icon removes its group;
 * data changes on the UI thread and database deletes run on new worker threads.
 */
package com.alnera.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.alnera.app.R;
import com.alnera.app.app.MemeiApplication;
import com.alnera.app.db.AppDatabase;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.utils.Common;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

public class fakenotificationadapter extends RecyclerView.Adapter<fakenotificationadapter.myviewholder> {

    /**
     * Holds the list passed to the constructor, not a copy, so the removals in the click handlers
     * change the caller's list in place.
     */
    public List<FakeNotification> data;

    Context context;
    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int datelayout = 0;
    private final int datalayout = 1;
    /**
     * Set by both getItemViewType and onCreateViewHolder. onBindViewHolder sets it for its own
     * position before it picks its branch.
     */
    int currentlayout = datelayout;

    /**
     * The item bound most recently. getformattedtime reads its date, so it only has meaning after
     * onBindViewHolder has set it.
     */
    private FakeNotification current;
    /**
     * Shared by all rows. It is set to 1 when a row's right-side options are revealed and back to
     * 0 when a row closes; header rows show their close icon only while it is 1.
     */
    int swipehappend = 0;
    /**
     * Set to 1 on swipe start, movement, reveal and close, and reset to 0 by a timer 1.3 seconds
     * after the finger is released.
     */
    int shouldopen = 0;


    public fakenotificationadapter(Context ctx, List<FakeNotification> data) {
        this.context = ctx;
        this.data = data;
    }


    @Override
    public myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == datalayout) {
            currentlayout = datalayout;
            View view = LayoutInflater.from(context).inflate(R.layout.fakenotification_row, parent, false);
            return new myviewholder(view);
        } else {
            currentlayout = datelayout;
            View view = LayoutInflater.from(context).inflate(R.layout.fake_notification_header_row, parent, false);
            return new myviewholder(view);
        }
    }

    public void addList(List<FakeNotification> list) {
        // An empty list leaves data untouched, so the old entries stay, but the view is still
        // redrawn.
        if (list.size() > 0) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.clear();
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The result is "now" or "Nm ago" only when the hour difference is 0 and current's date is
     * today. For example, at 10:25 a time of 10:20 gives "5m ago", and 09:50 gives "9:50 AM".
     */
    public String getformattedtime(Context context, long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);
        Calendar messageDate = Calendar.getInstance();
        messageDate.setTimeInMillis(current.getDate());

        Calendar now = Calendar.getInstance();
        // These are differences of clock fields only; the today check below uses current's date,
        // not smsTimeInMilis.
        int minutes = now.get(Calendar.MINUTE) - smsTime.get(Calendar.MINUTE);
        int hours = now.get(Calendar.HOUR_OF_DAY) - smsTime.get(Calendar.HOUR_OF_DAY);
        if (hours >= 0 && hours < 1 && DateUtils.isToday(messageDate.getTimeInMillis())) {
            if (minutes == 0) {
                return "now";
            } else {
                return (now.get(Calendar.MINUTE) - smsTime.get(Calendar.MINUTE)) + "m ago";
            }
        }
        return DateFormat.format("h:mm aa", smsTime).toString();
    }

    /**
     * A time today at or before the current hour gives "Earlier Today ", including the trailing
     * space. A time on the day before today gives "Yesterday ".
     * Otherwise the same year gives "Tuesday, March 5" and an earlier year gives "March 05".
     */
    public String getFormattedDate(Context context, long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // The hour test compares hour of day only. At 14:05, a time today at 14:59 still gives
        // "Earlier Today ", while a time today at 15:00 falls through to the weekday format.
        if (DateUtils.isToday(smsTimeInMilis) && (now.get(Calendar.HOUR_OF_DAY) >= smsTime.get(Calendar.HOUR_OF_DAY))) {
            return "Earlier Today ";
        } else if (yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday ";
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            return DateFormat.format("EEEE, MMMM d", smsTime).toString();
        } else return DateFormat.format("MMMM dd", smsTime).toString();
    }


    /**
     * Database handle from MemeiApplication, used by the row button deletes on worker threads.
     */
    private AppDatabase getDatabase() {
        return MemeiApplication.getDB();
    }

    @Override
    public void onBindViewHolder(final myviewholder holder, final int position) {

        // current must be set before getformattedtime is called further down. currentlayout is
        // recomputed here because onCreateViewHolder and getItemViewType may have changed it for
        // another position.
        current = data.get(position);
        currentlayout = getItemViewType(position);

        if (currentlayout == datalayout) {
            // Dragging from the right pulls out the rightswipeoptions panel; the left edge has no
            // view.
            holder.acutallayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            holder.acutallayout.addDrag(SwipeLayout.DragEdge.Right, holder.acutallayout.findViewById(R.id.rightswipeoptions));
            holder.acutallayout.addDrag(SwipeLayout.DragEdge.Left, null);
            // A recycled row drops the listeners of its earlier binds before getting this one's.
            holder.acutallayout.removeAllSwipeListener();
            holder.acutallayout.removeAllRevealListeners(R.id.rightswipeoptions);
            holder.acutallayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    shouldopen = 1;
                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {
                    shouldopen = 1;
                    swipehappend = 0;

                    // position is the one captured at bind time, so this redraws the entry just
                    // above, which is the header when this row is first in its group. With
                    // swipehappend now 0, that header hides its close icon.
                    notifyItemChanged(position - 1);
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                    shouldopen = 1;
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                    // Sets shouldopen back to 0 when the timer finishes, 1.3 seconds after
                    // release.
                    new CountDownTimer(1300, 1300) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            shouldopen = 0;
                        }
                    }.start();
                }
            });

            holder.acutallayout.addRevealListener(R.id.rightswipeoptions, new SwipeLayout.OnRevealListener() {
                @Override
                public void onReveal(View child, SwipeLayout.DragEdge edge, float fraction, int distance) {
                    // Revealing the options marks a swipe and redraws the entry above, so its
                    // header shows the close icon.
                    swipehappend = 1;
                    shouldopen = 1;
                    notifyItemChanged(position - 1);
                }
            });


            holder.mDemotext.setText(data.get(position).getName());
            holder.mSendername.setText(data.get(position).getNumber());
            // When Common.isEmpty is true for the image, the inbox drawable is shown instead.
            if (Common.isEmpty(data.get(position).getImage())) {
                holder.mImageView4.setImageResource(R.drawable.ic_inbox);
            } else {
                holder.mImageView4.setImageURI(Uri.parse(data.get(position).getImage()));
            }
            holder.mMsgdate.setText(getformattedtime(context, data.get(position).getTime()));
            holder.mSendermsg.setText(data.get(position).getSmsMsg());

            // The item is captured here so the delete acts on this object even if its position
            // later shifts.
            final FakeNotification bound = data.get(position);
            holder.mViewbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The row bound here leaves the list at once, on the UI thread, wherever it
                    // stands now; only the database delete runs on a new worker thread.
                    data.remove(bound);
                    notifyDataSetChanged();
                    Executors.newSingleThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            getDatabase().fakeContactDao().delete(bound);
                        }
                    });

                }
            });
            holder.mCloseallbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears headers and items alike, so nothing shows until data is filled again;
                    // the table is emptied on a worker thread.
                    data.clear();
                    notifyDataSetChanged();
                    Executors.newSingleThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            getDatabase().fakeContactDao().nukeTable(false);
                        }
                    });

                }
            });
        } else {
            // Every header follows the shared swipehappend flag, so after any reveal, any header
            // that is rebound shows the close icon, not only the one above the swiped row.
            if (swipehappend == 1) {
                holder.closeimg.setVisibility(View.VISIBLE);
            } else {
                holder.closeimg.setVisibility(View.INVISIBLE);
            }

            // A header with an entry after it is shown and labelled with that entry's date; a
            // header at the last position is hidden with GONE.
            if ((position + 1) < data.size()) {
                try {
                    if (data.get(position + 1) != null) {

                        holder.itemView.setVisibility(View.VISIBLE);
                        holder.headertext.setText(getFormattedDate(context, data.get(position + 1).getTime()));

                        holder.closeimg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // position is the header's own index at bind time, so this removes
                                // the header entry itself, and the loop then starts at the first
                                // item of its group.
                                data.remove(position);

                                int startindex = position;
                                int endindex = position;

                                // the group runs until the next header (a null entry)
                                for (int index = position; index < data.size() && data.get(index) != null; index++) {
                                    endindex = index;
                                }

                                // The group is copied for the worker's deletes and removed from
                                // data here, before notifyDataSetChanged. For [null, A, B, null, C]
                                // with the header at 0, the group is A, B.
                                final List<FakeNotification> sublist = new ArrayList<>(data.subList(startindex, endindex + 1));
                                data.subList(startindex, endindex + 1).clear();

                                Executors.newSingleThreadExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            for (FakeNotification item : sublist) {
                                                // Each item of the copied group is deleted in turn;
                                                // any exception stops the loop and is ignored.
                                                MemeiApplication.getDB().fakeNotificationDao().delete(item);
                                            }
                                        } catch (Exception e) {

                                        }

                                    }
                                });
                                // The list is redrawn at once, before the worker thread finishes
                                // its deletes.
                                notifyDataSetChanged();

                            }
                        });
                    }
                } catch (Exception e) {

                }
            } else {
                holder.itemView.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        } else return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Null entries are headers: for [null, A, B], position 0 gives datelayout and positions 1
        // and 2 give datalayout.
        if (data.get(position) == null) {
            currentlayout = datelayout;
            return datelayout;
        } else {
            currentlayout = datalayout;
            return datalayout;
        }
    }


    /**
     * One holder class serves both layouts. findViewById leaves a field null when its id is not in
     * the inflated layout, so each holder can use only the fields its own layout provides.
     */
    public class myviewholder extends RecyclerView.ViewHolder {
        TextView demo;
        private TextView mDemotext;
        private ImageView mImageView4;
        private TextView mSendername;
        private TextView mMsgdate;
        private TextView mSendermsg;
        TextView headertext;
        private ImageView closeimg;

        public LinearLayout mRightswipeoption;
        public SwipeLayout acutallayout;
        private TextView mViewbtn;
        private TextView mCloseallbtn;


        private void initView(final View itemView) {

            mImageView4 = itemView.findViewById(R.id.imageView4);
            mDemotext = itemView.findViewById(R.id.app_name_text);
            mSendername = itemView.findViewById(R.id.sendername);
            mMsgdate = itemView.findViewById(R.id.msgdate);
            mSendermsg = itemView.findViewById(R.id.sendermsg);
            closeimg = itemView.findViewById(R.id.headerclosetag);
            mRightswipeoption = itemView.findViewById(R.id.rightswipeoptions);
            acutallayout = itemView.findViewById(R.id.actuallayout);
            mViewbtn = itemView.findViewById(R.id.viewbtn);
            mCloseallbtn = itemView.findViewById(R.id.closeallbtn);

        }

        public myviewholder(View itemView) {
            super(itemView);
            headertext = itemView.findViewById(R.id.headerappname);
            initView(itemView);

        }
    }
}
