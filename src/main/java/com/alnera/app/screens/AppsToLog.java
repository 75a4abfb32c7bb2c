/*
 * Lets the user choose which apps' notifications are saved, using a master switch and a searchable
 * list. Both are backed by NotificationAppsAdapter, which is handed the preference keys
 * PREF_ALL_APPS_SAVED and PREF_APPS_TO_SAVE. The switch's starting state comes from the stored
 * flag, and the action-bar search field filters the list as the user types.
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

public class AppsToLog extends AppCompatActivity {

    @BindView(R.id.apps_to_save_all_apps)    Switch allApps;
    @BindView(R.id.apps_to_save_recycler)    RecyclerView appsRecycler;

    private NotificationAppsAdapter notificationAppsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_to_log);
        // Binding must follow setContentView, since it looks the switch and list up in the
        // inflated layout.
        ButterKnife.bind(this);

        getSupportActionBar().setTitle("Save notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        notificationAppsAdapter = new NotificationAppsAdapter(this, "PREF_ALL_APPS_SAVED", "PREF_APPS_TO_SAVE");
        appsRecycler.setLayoutManager(new LinearLayoutManager(this));
        appsRecycler.setAdapter(notificationAppsAdapter);

        // The stored state is applied before the listener is attached, so restoring it does not
        // fire addAllApps or removeAllApps; with no stored value, all apps count as saved.
        allApps.setChecked(TinyDB.getTinyDB().getBoolean("PREF_ALL_APPS_SAVED", true));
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
                // Returning false leaves submit handling to the SearchView, since filtering
                // already happens on each text change.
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
