/*
 * Lists the installed non-system apps with a search box that filters the list. onCreate attaches
 * an adapter that starts with no data, then scans packages on a separate thread. The scan builds a
 * PInfo for each app with its label, package name, version and an android.resource icon URI. It
 * then posts the result to the adapter and hides the progress bar on the main thread. Text typed
 * in the search view goes straight to the adapter's filter.
 */
package com.alnera.app.screens;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnera.app.R;
import com.alnera.app.adapter.InstalledAppsAdapter;
import com.alnera.app.model.PInfo;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppList extends AppCompatActivity {

    RecyclerView mRecyclerView;
    InstalledAppsAdapter installedAppsAdapter;
    ProgressBar progressBar;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_applist, menu);
        MenuItem searchItem = menu.findItem(R.id.app_bar_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the search view, since filtering
                // already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on every keystroke, including before the scan has delivered the list.
                installedAppsAdapter.updatefilter(s);
                return true;
            }
        });

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applist);
        mRecyclerView = findViewById(R.id.rc);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with a null list; the scan replaces it through update once it ends.
        installedAppsAdapter = new InstalledAppsAdapter(this, null);
        mRecyclerView.setAdapter(installedAppsAdapter);

        progressBar = findViewById(R.id.progressBar2);
        progressBar.animate();


        // The package scan runs off the main thread. A package uninstalled during the scan is
        // left out of the list.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                //fetch the packages information
                try {
                    // System packages are skipped inside getInstalledApps whatever the argument.
                    getInstalledApps(false);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        };

        Thread load = new Thread(r);
        load.start();


    }


    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // Tests the FLAG_SYSTEM bit of the package's application flags.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private void getInstalledApps(boolean getSysPackages) throws PackageManager.NameNotFoundException {
        // Filled only on the scan thread and read by the posted runnable after the loop ends.
        final ArrayList<PInfo> res = new ArrayList<>();
        // Flags 0 request the basic package details with no extra sections.
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (isSystemPackage(p)) {
                continue;
            }
            PInfo newInfo = new PInfo();
            newInfo.appname = p.applicationInfo.loadLabel(getPackageManager()).toString();
            newInfo.pname = p.packageName;
            newInfo.versionName = p.versionName;
            ApplicationInfo appinfo;
            try {
                appinfo = getPackageManager().getApplicationInfo(p.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            newInfo.icon =  Uri.parse("android.resource://"+ p.packageName +"/" + appinfo.icon).toString();
            res.add(newInfo);
        }

        // Posting through the activity moves the adapter update and the hiding of the progress
        // bar onto the main thread, also when the scan ends before the list is attached.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                installedAppsAdapter.update(res);
                progressBar.setVisibility(View.GONE);
            }
        });


    }

}
