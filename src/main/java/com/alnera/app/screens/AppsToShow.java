/*
 * Lets the user choose which apps' notifications are shown, using a master switch and a searchable
 * list. Both are backed by NotificationAppsAdapter, which receives the keys
 * PREF_NOTIFICATION_SHOW_ALL_APPS and PREF_NOTIFICATION_SHOWING_APPS. The switch starts from the
 * stored flag, and typing in the action-bar search field filters the list on every change.
 */
package com.alnera.app.screens;

import android.os.Bundle;
import android.view.Menu;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnera.app.R;
import com.alnera.app.adapter.NotificationAppsAdapter;
import com.alnera.app.common.TinyDB;

public class AppsToShow extends AppCompatActivity {

    @BindView(R.id.apps_to_show_all_apps)
    Switch allApps;
    @BindView(R.id.apps_to_show_recycler)
    RecyclerView appsRecycler;


    private NotificationAppsAdapter notificationAppsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_to_show);

        // Binding must follow setContentView, since it looks the switch and list up in the
        // inflated layout.
        ButterKnife.bind(this);

        getSupportActionBar().setTitle("Apps to show");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        notificationAppsAdapter = new NotificationAppsAdapter(this, "PREF_NOTIFICATION_SHOW_ALL_APPS", "PREF_NOTIFICATION_SHOWING_APPS");
        appsRecycler.setLayoutManager(new LinearLayoutManager(this));
        appsRecycler.setAdapter(notificationAppsAdapter);

        // The stored state is applied before the listener is attached, so restoring it does not
        // trigger addAllApps or removeAllApps; unlike the saving screen, the default here is off.
        allApps.setChecked(TinyDB.getTinyDB().getBoolean("PREF_NOTIFICATION_SHOW_ALL_APPS", false));
        allApps.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                notificationAppsAdapter.addAllApps();
            else
                notificationAppsAdapter.removeAllApps();
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_applist, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.app_bar_search));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String submitQuery) {
                // Returning false lets the SearchView handle submit itself; the list is already
                // filtered on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                notificationAppsAdapter.updateSearch(query);
                return true;
            }
        });
        // Returning true makes the inflated menu visible.
        return true;
    }

}
