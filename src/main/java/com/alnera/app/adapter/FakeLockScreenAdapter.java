/*
 * Renders the fake lock screen's flat list of FakeContactdub items as three row kinds picked from
 * getIndex: -1 gives a group header row, -2 a day separator, and any other value a notification
 * row. Notification rows swipe to reveal options, and tapping a collapsed group expands its
 * children through MultiLevelRecyclerView and marks the header row directly above it visible.
 * Deletions run on background executors against the app database and then call
 * fakeLockScreen.getDatabaseEntries to reload. Binds share state: current holds the item being
 * bound and is read by getformattedtime, while shouldopen is set by swipe listeners and decides
 * whether a tap launches the app.
 */
package com.alnera.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.github.mmin18.widget.RealtimeBlurView;
import com.alnera.app.R;
import com.alnera.app.app.MemeiApplication;
import com.alnera.app.common.FakeContactdub;
import com.alnera.app.common.TinyDB;
import com.alnera.app.db.AppDatabase;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.screens.FakeLockScreen;
import com.alnera.app.utils.Common;
import com.multilevelview.MultiLevelAdapter;
import com.multilevelview.MultiLevelRecyclerView;
import com.multilevelview.models.RecyclerViewItem;
import com.vanniktech.emoji.EmojiTextView;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

public class FakeLockScreenAdapter extends MultiLevelAdapter {

    /**
     * Rows read by every bind and click. addList reassigns only this field and then notifies.
     */
    public List<FakeContactdub> apps = null;
    private final MultiLevelRecyclerView mMultiLevelRecyclerView;
    /**
     * Item of the row being bound. getformattedtime reads its date, so it only has meaning during
     * onBindViewHolder.
     */
    private FakeContactdub current;
    Context ctx;
    /**
     * Shared by all rows. It is 1 while any swipe is starting, moving or revealed, and 0 after a
     * close. A tap launches the app only at 0.
     */
    int shouldopen = 0;

    FakeLockScreen fakeLockScreen;

    /**
     * View type codes. getIndex -1 maps to datelayout, -2 to daylayout, and any other value to
     * datalayout.
     */
    private final int datelayout = 0;
    private final int datalayout = 1;
    private final int daylayout = 2;

    int currentlayout = 0;
    boolean shouldblur = false;

    public FakeLockScreenAdapter(Context ctx, List<FakeContactdub> app, MultiLevelRecyclerView mMultiLevelRecyclerView, FakeLockScreen fakeLockScreen) {
        super(app);

        this.ctx = ctx;
        this.apps = app;
        this.mMultiLevelRecyclerView = mMultiLevelRecyclerView;
        this.fakeLockScreen = fakeLockScreen;
        shouldblur = TinyDB.getTinyDB().getBoolean("setblurbg", false);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each Holder looks up the views of all three layouts, so a field whose id is missing from
        // the inflated layout stays null.
        if (viewType == datalayout) {
            currentlayout = datalayout;
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fakenotification_row, parent, false));
        } else if (viewType == datelayout) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fake_notification_header_row, parent, false));
        } else if (viewType == daylayout) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fakenotification_day_row_layout, parent, false));
        }
        // getItemViewType returns only 0, 1 or 2, so this return is never reached.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemViewType also stores the type in currentlayout. onBindViewHolder calls it again for
        // its own position, so a lookup of another position in between does not change the branch.
        if (apps.get(position).getIndex() == -1) {
            currentlayout = datelayout;
            return datelayout;
        } else if (apps.get(position).getIndex() == -2) {
            currentlayout = daylayout;
            return daylayout;
        } else {
            currentlayout = datalayout;
            return datalayout;

        }
    }

    /**
     * Short relative time for a notification. The hour and minute differences come from
     * smsTimeInMilis, and the bound row's date must be today. Example: now 10:25,
     * time 10:20, same day gives "5m ago". Now 10:05, time 9:55 gives hours = 1, so the clock time
     * "9:55 AM" is shown instead.
     */
    public String getformattedtime(Context context, long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar originalsmstime = Calendar.getInstance();
        // The today check below uses this bound item's date, not smsTimeInMilis, so current must
        // be assigned first, as onBindViewHolder does.
        originalsmstime.setTimeInMillis(current.getDate());


        Calendar now = Calendar.getInstance();


        final String timeFormatString = "h:mm aa";

        // Both differences ignore the date. A time on an earlier day in the same hour still gives
        // hours = 0, which is why the isToday check then falls back to the clock time.
        int timeminusearlier = now.get(Calendar.MINUTE) - smsTime.get(Calendar.MINUTE);
        int hours = now.get(Calendar.HOUR_OF_DAY) - smsTime.get(Calendar.HOUR_OF_DAY);
        if (hours >= 0 && hours < 1) {


            if (DateUtils.isToday(originalsmstime.getTimeInMillis())) {
                if (timeminusearlier == 0) {
                    return "now";
                } else {
                    return (now.get(Calendar.MINUTE) - smsTime.get(Calendar.MINUTE)) + "m ago";
                }
            } else {
                return DateFormat.format(timeFormatString, smsTime).toString();
            }


        } else {
            return DateFormat.format(timeFormatString, smsTime).toString();
        }
    }

    /**
     * App-wide database, used by the per-row delete and close-all buttons.
     */
    private AppDatabase getDatabase() {
        return MemeiApplication.getDB();
    }

    /**
     * Day separator text. An earlier hour on the same day gives "Earlier Today ", and the day
     * before today gives "Yesterday ",
     * both with a trailing space. Other dates in the current year use "EEEE, MMMM d" and older
     * ones use "MMMM dd".
     */
    public String getFormattedDate(Context context, long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        final String timeFormatString = "EEEE, MMMM d";
        // Example: now 15:40 and a time at 09:10 today gives "Earlier Today ". A time later today,
        // in a later hour, skips this branch and reaches the same-year format.
        if (DateUtils.isToday(smsTimeInMilis) && now.get(Calendar.HOUR_OF_DAY) >= smsTime.get(Calendar.HOUR_OF_DAY)) {
            return "Earlier Today ";
        } else if (yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday ";
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            return DateFormat.format(timeFormatString, smsTime).toString();
        } else {
            // "dd" zero-pads the day, giving for example "March 05".
            return DateFormat.format("MMMM dd", smsTime).toString();
        }
    }


    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        final Holder holder = (Holder) baseHolder;
        current = apps.get(position);
        // The type is recomputed for this position because currentlayout may have been changed by
        // lookups of other positions.
        currentlayout = getItemViewType(position);

        if (currentlayout == datalayout) {
            // This reduces to hasChildren and a hidden row above. A collapsed group parent cannot
            // swipe, and once its header row is visible the group is expanded and swiping is
            // allowed.
            if (apps.get(position).hasChildren() && (!apps.get(position).hasChildren() || !apps.get(position - 1).isIsvisible())) {
                holder.acutallayout.setSwipeEnabled(false);
            } else {
                holder.acutallayout.setSwipeEnabled(true);
                holder.acutallayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                // PullOut slides rightswipeoptions in from the right edge. The left edge has no
                // view.
                holder.acutallayout.addDrag(SwipeLayout.DragEdge.Right, holder.acutallayout.findViewById(R.id.rightswipeoptions));
                holder.acutallayout.addDrag(SwipeLayout.DragEdge.Left, null);
            }

            if (apps.get(position).hasChildren()) {
                // Example: 3 children gives "3 more notifications". The count is hidden while the
                // header above is visible, meaning the group is expanded.
                holder.totalnotifications.setText(apps.get(position).getChildren().size() + " more notifications");
                holder.totalnotifications.setVisibility(View.VISIBLE);
                if (apps.get(position - 1).isIsvisible())
                    holder.totalnotifications.setVisibility(View.GONE);
                else {
                    holder.totalnotifications.setVisibility(View.VISIBLE);
                }

            } else {
                holder.totalnotifications.setVisibility(View.GONE);
            }


            holder.acutallayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap on a collapsed group expands it, shows the header row above,
                    // and rebinds both rows so the header appears and the count hides. Other taps
                    // launch the package only when no swipe is active.
                    if(apps.get(position).hasChildren() && !apps.get(position-1).isIsvisible() ) {
                        mMultiLevelRecyclerView.toggleItemsGroup(position);
                        apps.get(position - 1).setIsvisible(true);

                        notifyItemChanged(position - 1);
                        notifyItemChanged(position);
                    }
                    else if (shouldopen == 0) {
                        Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(apps.get(position).getPckagename());
                        if (launchIntent != null) {
                            ctx.startActivity(launchIntent);//null pointer check in case package name was not found
                        }

                    }
                }
            });

            // A recycled row drops the listeners of its earlier binds before getting this one's.
            holder.acutallayout.removeAllSwipeListener();
            holder.acutallayout.removeAllRevealListeners(R.id.rightswipeoptions);
            holder.acutallayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // Marking a swipe as active makes a tap that ends the gesture skip the app
                    // launch.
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
                    // Closing re-enables launch on tap and rebinds the row above.
                    shouldopen = 0;
                    notifyItemChanged(position-1);
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                    shouldopen = 1;
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                    new CountDownTimer(1300, 1300) {
                        public void onTick(long millisUntilFinished) {}
                        public void onFinish() {
                        }
                    }.start();
                }
            });




            holder.acutallayout.addRevealListener(R.id.rightswipeoptions, new SwipeLayout.OnRevealListener() {
                @Override
                public void onReveal(View child, SwipeLayout.DragEdge edge, float fraction, int distance) {
                    // Revealing the options also blocks launch and rebinds the row above.
                    shouldopen=1;
                    notifyItemChanged(position - 1);

                }
            });


            holder.mDemotext.setText(current.getName());
            holder.mSendername.setText(current.getNumber());
            // An empty image string shows the inbox icon. Anything else is parsed as a URI.
            if (Common.isEmpty(current.getImage()))
                holder.mImageView4.setImageResource(R.drawable.ic_inbox);
            else
                holder.mImageView4.setImageURI(Uri.parse(current.getImage()));

            // current was set at the top of this bind, so the today check uses this row's date.
            holder.mMsgdate.setText(getformattedtime(ctx, current.getTime()));
            holder.mSendermsg.setText(current.getSmsMsg());



            holder.mViewbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deletes this row's notification off the main thread on a new single-thread
                    // executor, then asks the screen to reload its entries.
                    Executors.newSingleThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            getDatabase().fakeContactDao().delete(new FakeNotification(apps.get(position)));
                            fakeLockScreen.getDatabaseEntries();

                        }
                    });
                }
            });

            holder.mCloseallbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list and UI empty at once, before the background table call runs.
                    apps.clear();
                    notifyDataSetChanged();

                    Executors.newSingleThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {


                            getDatabase().fakeContactDao().nukeTable(false, System.currentTimeMillis());
                        }
                    });

                }
            });


        } else if (currentlayout == datelayout) {


            // Shows the name of the row right after the header, which is the group's parent
            // notification.
            holder.headerappname.setText(apps.get(position + 1).getName());


            holder.headerclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Deletes every child and then the parent notification in the background, then
                    // the screen reloads its entries from the database. Any exception, such as no
                    // row after the header, is only logged.
                    Executors.newSingleThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FakeContactdub headertodelete = apps.get(position + 1);
                                List<RecyclerViewItem> children = headertodelete.getChildren();

                                for (RecyclerViewItem thischild : children) {
                                    FakeContactdub toremove = (FakeContactdub) thischild;
                                    MemeiApplication.getDB().fakeNotificationDao().delete(new FakeNotification(toremove));
                                }

                                MemeiApplication.getDB().fakeNotificationDao().delete(new FakeNotification(headertodelete));
                                fakeLockScreen.getDatabaseEntries();

                            } catch (Exception e) {
                                Log.d("dd", "dd");
                            }

                        }
                    });


                }
            });
            holder.showless.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapses the group: marks the header hidden, toggles the children of the
                    // parent at position + 1, and rebinds everything.
                    apps.get(position).setIsvisible(false);
                    mMultiLevelRecyclerView.toggleItemsGroup(position + 1);
                    holder.topheader.setVisibility(View.GONE);
                    notifyDataSetChanged();

                }
            });
            // Visibility is set on every bind so a recycled holder does not keep a previous row's
            // state.
            if (apps.get(position).isIsvisible()) {

                holder.topheader.setVisibility(View.VISIBLE);
            } else {

                holder.topheader.setVisibility(View.GONE);
            }

        } else if (currentlayout == daylayout) {
            // Day separator text comes from this row's own date.
            holder.daytextview.setText(getFormattedDate(ctx, apps.get(position).getDate()));
        }
    }

    @Override
    public int getItemCount() {
        if (apps == null)
            return 0;
        return apps.size();
    }


    /**
     * Replaces the rows and redraws the whole list.
     */
    public void addList(List<FakeContactdub> entries) {
        this.apps = entries;
        notifyDataSetChanged();

    }

    /**
     * One holder type for all three layouts. Views absent from the inflated layout stay null.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private TextView mDemotext;
        private ImageView closeimg;
        private EmojiTextView mSendername;
        private TextView mMsgdate;
        private EmojiTextView mSendermsg;
        private ImageView mImageView4;
        public SwipeLayout acutallayout;


        public LinearLayout mRightswipeoption;
        TextView totalnotifications;
        private TextView mViewbtn;
        private TextView mCloseallbtn;

        TextView daytextview;
        ImageView headerclose;
        LinearLayout topheader;
        LinearLayout showless;


        CardView blurcard;
        TextView headerappname;
        RealtimeBlurView actualblur;


        private void initView(final View itemView) {


            headerappname = itemView.findViewById(R.id.headerappname);
            // headerclose and closeimg look up the same id.
            headerclose = itemView.findViewById(R.id.headerclosetag);
            topheader = itemView.findViewById(R.id.topheader);
            showless = itemView.findViewById(R.id.showless);

            mImageView4 = itemView.findViewById(R.id.imageView4);
            mDemotext = itemView.findViewById(R.id.app_name_text);
            mSendername = itemView.findViewById(R.id.sendername);
            mMsgdate = itemView.findViewById(R.id.msgdate);
            mSendermsg = itemView.findViewById(R.id.sendermsg);
            closeimg = itemView.findViewById(R.id.headerclosetag);
            totalnotifications = itemView.findViewById(R.id.totalnotification);
            //swipe layout
            mRightswipeoption = itemView.findViewById(R.id.rightswipeoptions);
            acutallayout = itemView.findViewById(R.id.actuallayout);


            mViewbtn = itemView.findViewById(R.id.viewbtn);

            mCloseallbtn = itemView.findViewById(R.id.closeallbtn);


            daytextview = itemView.findViewById(R.id.dayname);


            //blur stuff
            if (shouldblur) {

                blurcard = itemView.findViewById(R.id.blurcard);
                actualblur = itemView.findViewById(R.id.actualblur);
                if (blurcard != null) {
                    actualblur.setVisibility(View.VISIBLE);
                    blurcard.setCardBackgroundColor(ctx.getResources().getColor(R.color.colorOverlay2));
                }

            }


        }


        public Holder(View itemView) {
            super(itemView);
            initView(itemView);

        }
    }
}
