/*
 * Lists stored notifications from fakeNotificationDao in a RecyclerView, reloading them once a
 * second with the sort order and filters saved in TinyDB. onCreateView creates the adapter with
 * clickListener and schedules a Timer task that queries the DAO, narrows the result through
 * ViewUtils and posts it to the adapter on the UI thread; onDestroyView cancels that Timer. A tap
 * loads the entry into MainActivity and shows page 0; the delete callback and the long-press
 * dialog remove single entries, and the dialog can also duplicate or clear all. Deletions also
 * remove each entry's saved image under the app-specific appimages folder and cancel its reminder.
 */
package com.alnera.app.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnera.app.R;
import com.alnera.app.adapter.ScreenNotificationsAdapter;
import com.alnera.app.app.MemeiApplication;
import com.alnera.app.common.TinyDB;
import com.alnera.app.db.AppDatabase;
import com.alnera.app.db.FakeNotificationTable;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.screens.MainActivity;
import com.alnera.app.utils.NotificationScheduler;
import com.alnera.app.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScreenFragment extends Fragment {

    /**
     * Passed to ScreenNotificationsAdapter in onCreateView; onDeleteClick gives the adapter a
     * direct delete alongside the long-press dialog.
     */
    public interface ClickListener {
        void onClick(FakeNotification contact);
        void onLongClick(FakeNotification contact);
        void onDeleteClick(FakeNotification contact);
    }

    private final ClickListener clickListener = new ClickListener() {
        @Override
        public void onClick(FakeNotification contact) {
            MainActivity.mViewPager.setCurrentItem(0);
            MainActivity.fakecontactdublicate =new FakeNotification(contact);
            MainActivity.fakesms.setvalues(getActivity(), contact);
        }

        @Override
        public void onDeleteClick(FakeNotification contact) {

            // Starts the background removal of image and row, then cancels the reminder keyed by
            // getIndex() and drops the row from the adapter without waiting for the background
            // work.
            deleteDatabaseEntry(contact);

            NotificationScheduler.cancelReminder(contact.getIndex(),getContext());
            // removeItem's result guards the notify calls, so nothing is reported for a position
            // it did not remove.
            int pos= adapter.getItemPosition(contact);
            if (adapter.removeItem(pos)) {
                adapter.notifyItemRemoved(pos);
                adapter.notifyItemRangeChanged(pos, adapter.getItemCount());
            }
            checkIfEmpty();


        }

        @Override
        public void onLongClick(final FakeNotification contact) {

            // Builds a title-less, cancelable option dialog from optiondialougge with duplicate,
            // delete and delete-all actions.
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.optiondialougge);

            TextView duplicateText=dialog.findViewById(R.id.duplicatetxt);
            TextView deleteText=dialog.findViewById(R.id.deletetxt);
            TextView deleteAllText=dialog.findViewById(R.id.deletealltxt);

            duplicateText.setOnClickListener(v -> {
                // Copies the entry on the UI thread; the insert and the dismiss then run on the
                // executor thread, while addNewPending is posted back to the UI thread.
                final FakeNotification newcontact=new FakeNotification(contact);
                ExecutorService executor=Executors.newSingleThreadExecutor();
                executor.execute(() -> {
                    AppDatabase db=MemeiApplication.getDB();
                    db.fakeContactDao().insert(newcontact);

                    getActivity().runOnUiThread(() -> addNewPending(newcontact));
                    dialog.dismiss();
                });
            });
            // Same steps as onDeleteClick, followed by closing the dialog.
            deleteText.setOnClickListener(v -> {
                deleteDatabaseEntry(contact);
                NotificationScheduler.cancelReminder(contact.getIndex(),getContext());
                int pos= adapter.getItemPosition(contact);
                if (adapter.removeItem(pos)) {
                    adapter.notifyItemRemoved(pos);
                    adapter.notifyItemRangeChanged(pos, adapter.getItemCount());
                }
                checkIfEmpty();
                dialog.dismiss();
            });
            deleteAllText.setOnClickListener(v -> {
                removeAllItems();
                dialog.dismiss();
            });
            dialog.show();
        }

    };

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.emptyContainer)
    LinearLayout emptyContainer;

    /**
     * Static, so other classes can reach the current list; each onCreateView replaces it.
     */
    public static ScreenNotificationsAdapter adapter;
    /**
     * Latest sorted and filtered list; only the Timer thread assigns it, and the UI runnable reads
     * the field when it runs.
     */
    List<FakeNotification> datalist;
    /**
     * Its single background thread runs the sync task; cancelled in onDestroyView, and each
     * onCreateView creates a new one.
     */
    Timer notificationSyncer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        ButterKnife.bind(this, view);

        setRetainInstance(true);
        

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setItemAnimator(null) disables the animations for every change the adapter reports.
        recyclerView.setItemAnimator(null);
        adapter = new ScreenNotificationsAdapter(clickListener, getContext());
        recyclerView.setAdapter(adapter);


        // Reloads the sorted and filtered notification list once per second
        notificationSyncer = new Timer();
        // Starts with no delay and repeats every 1000 ms at a fixed rate; settings are read afresh
        // on each run, so a changed sort or filter shows within about a second.
        notificationSyncer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try{
                        TinyDB db = TinyDB.getTinyDB();
                        // Defaults are descending by time with app filtering off; the date checks
                        // below treat 0 as not set.
                        String direction = db.getString("PREF_NOTIFICATION_SORT_DIRECTION", "DESC");
                        String sortBy = db.getString("PREF_NOTIFICATION_SORT", "time");
                        boolean show = db.getBoolean("PREF_NOTIFICATION_SHOW_APPS", false);
                        Long startDate = db.getLong("PREF_NOTIFICATION_START_DATE");
                        Long endDate = db.getLong("PREF_NOTIFICATION_END_DATE");
                        int fromDate = db.getInt("PREF_NOTIFICATION_FROM_DATE");

                        // An empty sort key falls back to newest-first by time, overriding the
                        // stored direction; any direction other than ASC counts as descending.
                        if(sortBy.equals("")){sortBy = "time"; direction = "DESC";}
                        boolean ascending = direction.equals("ASC");

                        FakeNotificationTable nDao = getDatabase().fakeNotificationDao();
                        // name and number pick the name or heading queries, and any other key,
                        // time included, sorts by date; every query is passed 0.
                        switch (sortBy) {
                            case "name":
                                datalist = ascending ? nDao.getEntriesNameASC(0) : nDao.getEntriesNameDESC(0);
                                break;
                            case "number":
                                datalist = ascending ? nDao.getEntriesHeadingASC(0) : nDao.getEntriesHeadingDESC(0);
                                break;
                            default:
                                datalist = ascending ? nDao.getEntriesDateASC(0) : nDao.getEntriesDateDESC(0);
                                break;
                        }

                        // The filters apply in order (from-date, apps, date range), each to the
                        // previous result, so sorting by name with fromDate 3 yields the
                        // name-sorted list narrowed by filterByFromDate(3, ...).
                        if(fromDate != 0){
                            datalist = ViewUtils.filterByFromDate(fromDate, datalist);
                        }

                        // App filtering applies only when showing apps is on and show-all-apps is
                        // off.
                        if(show && !db.getBoolean("PREF_NOTIFICATION_SHOW_ALL_APPS", false)){
                            datalist = ViewUtils.filterByApps(datalist);
                        }

                        // Runs only when both stored bounds are nonzero; filterByDateRange is
                        // given just the list, not these values.
                        if(startDate != 0L && endDate != 0L){
                            datalist = ViewUtils.filterByDateRange(datalist);
                        }

                        // Skips posting while detached; the next tick tries again.
                        if(getActivity() != null && adapter != null){

                            getActivity().runOnUiThread(() -> {
                                adapter.addList(datalist);
                                checkIfEmpty();
                            });
                        }

                    }catch (Exception e){

                    }
                }
            }, 0, 1000);


        return view;
    }

    @Override
    public void onDestroyView() {
        
        // Stops future runs but does not interrupt one in progress, which the getActivity() check
        // in the task covers.
        notificationSyncer.cancel();
        super.onDestroyView();
    }

    public void addNewPending(FakeNotification contact) {
        adapter.addFakeContact(contact);
        checkIfEmpty();

    }
    /**
     * One-off reader that queries getAllEntries with the current time for both arguments and posts
     * only a non-empty result.
     */
    private void getDatabaseEntries() {
        Executor thread = Executors.newSingleThreadExecutor();
        thread.execute(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                List<FakeNotification> entries  = getDatabase().fakeNotificationDao().getAllEntries(now, now);
               
                if (entries.size() > 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addList(entries);
                            checkIfEmpty();
                        }
                    });

                }
            }
        });

    }

    /**
     * Shows emptyContainer exactly when the adapter has no items; called after each list change.
     */
    private void checkIfEmpty() {

        if (adapter.getItemCount() == 0) {
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the image file before the row, both on the executor thread; the caller does not
     * wait.
     */
    private void deleteDatabaseEntry(final FakeNotification contact) {

        Executor thread = Executors.newSingleThreadExecutor();
        thread.execute(new Runnable() {
            @Override
            public void run() {
                // Remove the stored app image belonging to this notification
                File f = new File(getContext().getExternalFilesDir(null), "appimages");
                // Package name with spaces removed, then getTime(), then .jpg; package "my app"
                // with time 42 gives myapp42.jpg.
                String filename = contact.getPckagename().replace(" ", "") + contact.getTime() + ".jpg";
                File file = new File (f, filename);

                if (file.exists()){
                    file.delete();
                }
                AppDatabase db = getDatabase();
                db.fakeNotificationDao().delete(contact);

            }
        });

    }

    /**
     * Only asks for confirmation; removeAllConfirmed runs when yes is pressed.
     */
    private void removeAllItems() {
        new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_delete_all)
                .setTitle("Remove All Entries?")
                .setMessage("Do you really want to delete all entries? You can not undo this")
                .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    removeAllConfirmed();
                    dialog.dismiss();
                }).show();
    }

    /**
     * Walks the adapter from the front, deleting each image and cancelling each reminder on the UI
     * thread, and collects the ids for one background delete. Three items give three passes and an
     * id list of three.
     */
    private void removeAllConfirmed() {
        ArrayList<Integer> idsToDelete = new ArrayList<>();
        while (adapter.getItemCount() > 0) {
            FakeNotification notif = adapter.getItem(0);
            File f = new File(getContext().getExternalFilesDir(null), "appimages");
            String filename = notif.getPckagename().replace(" ", "") + notif.getTime() + ".jpg";
            File file = new File (f, filename);

            if (file.exists()){
                file.delete();
            }

            NotificationScheduler.cancelReminder(notif.getIndex(),getContext());
            if (adapter.removeItem(0)) {
                adapter.notifyItemRemoved(0);
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }

            idsToDelete.add(notif.getIndex());
        }
        Executor thread = Executors.newSingleThreadExecutor();
        // The loop has finished before this is queued, so deleteNotifications receives the
        // complete id list and removes exactly those rows.
        thread.execute(() -> getDatabase().fakeNotificationDao().deleteNotifications(idsToDelete));
        checkIfEmpty();
    }

    /**
     * Returns MemeiApplication.getDB(); the fragment must be attached, since getActivity() is
     * dereferenced first.
     */
    private AppDatabase getDatabase() {
        MemeiApplication app = (MemeiApplication) getActivity().getApplicationContext();

        return MemeiApplication.getDB();
    }
}
