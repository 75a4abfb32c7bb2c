/*
 * Shows the pending entries stored through fakeContactDao in a RecyclerView and keeps the list in
 * step with the database. onCreateView binds the views, creates the adapter with the shared click
 * listener and starts a background thread that re-reads getAllEntries(true, current time). That
 * thread hands any changed list to the adapter on the UI thread, and onDestroyView ends it. A tap
 * loads the entry into MainActivity's static fields and switches the pager to page 0, while a long
 * press opens a dialog to duplicate, delete or delete every entry. Each change writes to the
 * database on a new single-thread executor and updates the adapter and empty view on the UI
 * thread.
 */
package com.alnera.app.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.alnera.app.adapter.ScheduleAdapter;
import com.alnera.app.app.MemeiApplication;
import com.alnera.app.db.AppDatabase;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.screens.MainActivity;
import com.alnera.app.utils.NotificationScheduler;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScheduleFragment extends Fragment {

    /**
     * Passed to ScheduleAdapter in onCreateView; the adapter decides which user action triggers
     * each call.
     */
    public interface ClickListener {
        void onClick(FakeNotification contact);
        void onLongClick(FakeNotification contact);
    }

    private final ClickListener clickListener = new ClickListener() {
        @Override
        public void onClick(FakeNotification contact) {
            // Switches the pager to page 0 before filling it. fakecontactdublicate gets a separate
            // copy made with the copy constructor, while setvalues receives the tapped entry
            // itself.
            MainActivity.mViewPager.setCurrentItem(0);
            MainActivity.fakecontactdublicate =new FakeNotification(contact);
            MainActivity.fakesms.setvalues(getActivity(), contact);
        }

        @Override
        public void onLongClick(final FakeNotification contact) {

            // Builds a title-less, cancelable option dialog from optiondialougge; each of its
            // three text views runs one action and then dismisses it.
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.optiondialougge);

            TextView duplicateText=dialog.findViewById(R.id.duplicatetxt);
            TextView deleteText=dialog.findViewById(R.id.deletetxt);
            TextView deleteAllText=dialog.findViewById(R.id.deletealltxt);

            duplicateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copy is made on the UI thread before the insert runs in the background,
                    // and that same object is later added to the adapter, so the row appears
                    // without waiting for the poller.
                    final FakeNotification newcontact=new FakeNotification(contact);
                    ExecutorService executor=Executors.newSingleThreadExecutor();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            AppDatabase db=MemeiApplication.getDB();
                            db.fakeContactDao().insert(newcontact);

                            // addNewPending touches views, so it is posted back to the UI thread
                            // only after the insert has returned.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    addNewPending(newcontact);
                                }
                            });
                            dialog.dismiss();
                        }
                    });
                }
            });
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The database delete is queued in the background while the reminder cancel
                    // and list removal run at once, so the row leaves the list before the delete
                    // has necessarily finished; the reminder is identified by getIndex().
                    deleteDatabaseEntry(contact);
                    NotificationScheduler.cancelReminder(contact.getIndex(),getContext());
                    // The position is looked up before removal, and the notify calls run only when
                    // removeItem reports success; notifyItemRangeChanged rebinds the rows from pos
                    // onward so their bound positions stay current.
                    int pos= adapter.getItemPosition(contact);
                    if (adapter.removeItem(pos)) {
                        adapter.notifyItemRemoved(pos);
                        adapter.notifyItemRangeChanged(pos, adapter.getItemCount());
                    }
                    checkIfEmpty();
                    dialog.dismiss();
                }
            });
            deleteAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // removeAllItems only opens a confirmation; nothing is removed until its yes
                    // button is pressed.
                    removeAllItems();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    };

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.emptyContainer)
    LinearLayout emptyContainer;

    /**
     * Static, so other classes can reach the current list; each onCreateView replaces it with a
     * new adapter.
     */
    public static ScheduleAdapter adapter;
    /**
     * Last list read from the database, written by the poller thread and read on the UI thread;
     * null makes the next poll reload unconditionally.
     */
    List<FakeNotification> datalist;
    /** The thread polling for this view; it stops once another one, or none, is set here. */
    private volatile Thread poller;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        ButterKnife.bind(this, view);
        // The instance is retained, but its view is still rebuilt, so onCreateView runs again and
        // starts a new poller for the new view.
        setRetainInstance(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        adapter = new ScheduleAdapter(clickListener);
        recyclerView.setAdapter(adapter);
        // Keeps polling the database and refreshes the list whenever the pending entries change,
        // until the view is destroyed
        poller = new Thread(new Runnable() {
            public void run() {

                // poller is volatile, so the write made on the UI thread by onDestroyView or a
                // later onCreateView is seen on this thread's next check without further locking.
                while (poller == Thread.currentThread()) {
                    try {
                        // Reloads only when there is no list yet, the counts differ, or the lists
                        // are unequal by List.equals, which depends on FakeNotification.equals.
                        // Each test issues its own query with a fresh timestamp, and a size
                        // mismatch short-circuits the equals query.
                        if (datalist == null || datalist.size() != getDatabase().fakeContactDao().getAllEntries(true, System.currentTimeMillis()).size() || !datalist.equals(getDatabase().fakeContactDao().getAllEntries(true, System.currentTimeMillis()))) {

                            // A third query supplies the stored list; the UI runnable reads the
                            // datalist field when it runs, not this assignment's value.
                            datalist = getDatabase().fakeContactDao().getAllEntries(true, System.currentTimeMillis());
                            // When detached or without an adapter, datalist is still updated, so
                            // no UI update happens until the database changes again.
                            if (getActivity() != null && adapter != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.addList(datalist);
                                        checkIfEmpty();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
        poller.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops this view's poll; the next view's poll lists the entries afresh.
        poller = null;
        // The null check in the poll condition is what forces that reload.
        datalist = null;
        super.onDestroyView();
    }

    /**
     * Adds one entry straight to the adapter and refreshes the empty view; callers run it on the
     * UI thread, as the duplicate action does.
     */
    public void addNewPending(FakeNotification contact) {
        adapter.addFakeContact(contact);
        checkIfEmpty();

    }
    /**
     * Reads the entries once on a new single-thread executor and posts them only if there is at
     * least one; an empty result leaves the adapter and empty view unchanged.
     */
    private void getDatabaseEntries() {
        Executor thread = Executors.newSingleThreadExecutor();
        thread.execute(new Runnable() {
            @Override
            public void run() {


                if(getActivity()!=null) {
                    datalist = getDatabase().fakeContactDao().getAllEntries(true, System.currentTimeMillis());

                    if (datalist.size() > 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.addList(datalist);
                                checkIfEmpty();
                            }
                        });

                    }
                }
            }
        });

    }

    /**
     * Shows emptyContainer exactly when the adapter has no items; called after each list change so
     * it follows additions and removals.
     */
    private void checkIfEmpty() {

        if (adapter.getItemCount() == 0) {
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the DAO delete off the UI thread; the caller does not wait for it.
     */
    private void deleteDatabaseEntry(final FakeNotification contact) {

        Executor thread = Executors.newSingleThreadExecutor();
        thread.execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase db = getDatabase();
                db.fakeContactDao().delete(contact);

            }
        });

    }

    private void removeAllItems() {
        new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_delete_all)
                .setTitle("Remove All Entries?")
                .setMessage("Do you really want to delete all entries? You can not undo this")
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        removeAllConfirmed();
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Repeatedly takes position 0 until the adapter is empty, cancelling each entry's reminder by
     * getIndex() first. With 3 items the loop makes three passes, each removing the then-first
     * row.
     */
    private void removeAllConfirmed() {

        while (adapter.getItemCount() > 0) {

            NotificationScheduler.cancelReminder(adapter.getItem(0).getIndex(),getContext());
            if (adapter.removeItem(0)) {
                adapter.notifyItemRemoved(0);
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        }
        // After the list is cleared, a single background nukeTable(true) call removes the stored
        // rows; the UI does not wait for it.
        Executor thread = Executors.newSingleThreadExecutor();
        thread.execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase db = getDatabase();
                db.fakeContactDao().nukeTable(true);
            }
        });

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
