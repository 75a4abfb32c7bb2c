/*
 * Lists installed apps for picking one, with a case-insensitive name filter. Tapping a row stores
 * its package, name and icon in TinyDB and finishes the hosting activity with RESULT_OK. update
 * must run before updatefilter, because allApps is only set in update.
 */
package com.alnera.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnera.app.R;
import com.alnera.app.common.TinyDB;
import com.alnera.app.model.PInfo;

import java.util.ArrayList;

public class InstalledAppsAdapter extends RecyclerView.Adapter<InstalledAppsAdapter.AppViewHolder> {


    Context ctx;
    ArrayList<PInfo> apps;
    /**
     * Unfiltered copy made in update. It is null until update is called.
     */
    ArrayList<PInfo> allApps;


    public InstalledAppsAdapter(Context c, ArrayList<PInfo> apps) {
        this.ctx = c;
        this.apps = apps;


    }

    public void update(ArrayList<PInfo> apps) {

        this.apps = apps;
        this.allApps = new ArrayList<>(apps);
        notifyDataSetChanged();

    }


    /**
     * Example: "cam" keeps "Camera" and "Webcam". A null or empty query restores a fresh copy of
     * allApps.
     */
    public void updatefilter(String s) {

        apps.clear();
        if (s == null || s.length() <= 0) {
            apps = new ArrayList<>(allApps);

        } else
            for (PInfo app : allApps)
                if (app.appname.toLowerCase().contains(s.toLowerCase()))
                    apps.add(app);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if (apps == null)
            return 0;
        return apps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.applist_row, viewGroup, false);

        return new AppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, final int i) {
        appViewHolder.appname.setText(apps.get(i).appname);
        // The icon string is parsed as a URI, such as an android.resource link.
        appViewHolder.appicon.setImageURI(Uri.parse(apps.get(i).icon));
        appViewHolder.packageName.setText(apps.get(i).getPname());


        appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TinyDB tinyDB = TinyDB.getTinyDB();
                // ctx must be an Activity, because the row click casts it to set the result and
                // finish.
                tinyDB.putString("selectedpakage", apps.get(i).pname);
                tinyDB.putString("selectedappname", apps.get(i).appname);
                tinyDB.putString("selectedappicon", apps.get(i).icon);
                ((Activity) ctx).setResult(Activity.RESULT_OK);
                ((Activity) ctx).finish();


            }
        });


    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {

        TextView appname;
        ImageView appicon;
        TextView packageName;


        public AppViewHolder(View itemView) {
            super(itemView);

            appname = itemView.findViewById(R.id.secondLine);
            packageName = itemView.findViewById(R.id.packagename);
            appicon = itemView.findViewById(R.id.imageView2);


        }
    }
}
