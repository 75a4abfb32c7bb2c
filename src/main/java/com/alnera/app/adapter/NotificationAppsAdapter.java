package com.alnera.app.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnera.app.R;
import com.alnera.app.common.TinyDB;
import com.alnera.app.model.PInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists non-system installed apps, each with a switch saved to TinyDB. A row is on if the "all
 * apps" flag under allPreference is set or its package is in the list under listPreference.
 */
public class NotificationAppsAdapter extends RecyclerView.Adapter<NotificationAppsAdapter.NotificationAppViewHolder> {

    Context context;
    ArrayList<PInfo> allApps;
    ArrayList<PInfo> viewingApps;
    private String allPreference;
    private String listPreference;

    public NotificationAppsAdapter(Context context, String allPreferences, String listPreference) {
        this.context = context;
        allApps = new ArrayList<>();
        viewingApps = new ArrayList<>();
        this.allPreference = allPreferences;
        this.listPreference = listPreference;
        loadInstalledApps();
        setHasStableIds(true);
    }

    /**
     * This method loads all the installed apps into memory.
     */
    private void loadInstalledApps() {
        // Runs from the constructor, so every installed package is read before the adapter is
        // first used.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (isSystemPackage(p)) {
                continue;
            }
            PInfo newInfo = new PInfo();
            newInfo.appname = p.applicationInfo.loadLabel(pm).toString();
            newInfo.pname = p.packageName;
            newInfo.versionName = p.versionName;
            try {
                ApplicationInfo ai = pm.getApplicationInfo(p.packageName, 0);
                newInfo.icon = Uri.parse("android.resource://" + p.packageName + "/" + ai.icon).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            allApps.add(newInfo);
        }
        viewingApps.addAll(allApps);

        notifyDataSetChanged();
    }

    /**
     * This method checks if given app is an pre installed app
     *
     * @param pkgInfo instance of packageInfo
     * @return true if app is pre installed
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * This method adds all apps into preferences to identify that all apps have been saved
     * to be added to notify
     */
    public void addAllApps() {
        // Both this and removeAllApps empty the per-package list. Only the flag tells the two
        // states apart.
        TinyDB tb = TinyDB.getTinyDB();
        ArrayList<String> apps = new ArrayList<>();
        tb.putStringArray(listPreference, apps);
        tb.putBoolean(allPreference, true);
        notifyDataSetChanged();
    }

    public void removeAllApps() {
        TinyDB tb = TinyDB.getTinyDB();
        ArrayList<String> apps = new ArrayList<>();
        tb.putStringArray(listPreference, apps);
        tb.putBoolean(allPreference, false);
        notifyDataSetChanged();
    }

    /**
     * This method updates the search for searched apps
     *
     * @param query inserted query to search
     */
    public void updateSearch(String query) {
        viewingApps.clear();
        if (query == null || query.length() == 0) {
            viewingApps.addAll(allApps);
        } else {
            for (PInfo app : allApps) {
                if (app.appname.toLowerCase().contains(query.toLowerCase()))
                    viewingApps.add(app);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return viewingApps.size();
    }

    @Override
    public NotificationAppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_apps_to_save, viewGroup, false);
        return new NotificationAppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationAppViewHolder holder, int position) {
        PInfo app = viewingApps.get(position);
        holder.appName.setText(app.appname);
        holder.appIcon.setImageURI(Uri.parse(app.icon));
        TinyDB tb = TinyDB.getTinyDB();
        ArrayList<String> list = tb.getStringArray(listPreference);
        // With no stored value, the flag defaults to on only for the "PREF_ALL_APPS_SAVED" key.
        boolean allState = tb.getBoolean(allPreference, allPreference.equals("PREF_ALL_APPS_SAVED"));
        String pName = app.getPname();
        // Detach the previous item's listener so rebinding does not change its saved state
        holder.appSwitch.setOnCheckedChangeListener(null);
        holder.appSwitch.setChecked(allState || list.contains(pName));
        // Toggling edits the per-package list. Switching one app off while the all-apps flag is on
        // clears the flag and lists every other app instead.
        holder.appSwitch.setOnCheckedChangeListener((s, b) -> {
            TinyDB tinyDB = TinyDB.getTinyDB();
            ArrayList<String> appsRequested = tinyDB.getStringArray(listPreference);
            if (b) {
                appsRequested.add(pName);
            } else {
                if (tinyDB.getBoolean(allPreference, allPreference.equals("PREF_ALL_APPS_SAVED"))) {
                    tinyDB.putBoolean(allPreference, false);
                    appsRequested.clear();
                    for (PInfo other : allApps) appsRequested.add(other.getPname());
                }
                appsRequested.remove(pName);
            }
            tinyDB.putStringArray(listPreference, appsRequested);
        });
    }

    @Override
    public long getItemId(int position) {
        // The app's place in the full list: one id per package, kept while a search filters.
        return allApps.indexOf(viewingApps.get(position));
    }

    public static class NotificationAppViewHolder extends RecyclerView.ViewHolder {
        TextView appName;
        Switch appSwitch;
        ImageView appIcon;

        public NotificationAppViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.item_apps_to_save_name);
            appSwitch = itemView.findViewById(R.id.item_apps_to_save_status);
            appIcon = itemView.findViewById(R.id.item_apps_to_save_icon);
        }
    }
}
