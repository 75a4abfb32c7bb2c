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

/**
 * List of installed apps to pick one from. The chosen app's details are stored in TinyDB and the
 * activity is finished.
 */
public class InstalledAppsAdapter extends RecyclerView.Adapter<InstalledAppsAdapter.ContactViewHolder> {


    Context ctx;
    ArrayList<PInfo> appn;
    ArrayList<PInfo> appndub;


    public InstalledAppsAdapter(Context c, ArrayList<PInfo> appns) {
        this.ctx = c;
        this.appn = appns;


    }

    /**
     * Keeps an unfiltered copy that updatefilter filters from. This must run before updatefilter.
     */
    public void update(ArrayList<PInfo> appnz) {

        this.appn = appnz;
        this.appndub = new ArrayList<>(appn);
        notifyDataSetChanged();

    }


    /**
     * Case-insensitive substring match on the app name. A null or empty query restores the full
     * copy.
     */
    public void updatefilter(String s) {

        appn.clear();
        if (s == null || s.length() <= 0) {
            appn = new ArrayList<>(appndub);

        } else
            for (PInfo dub : appndub)
                if (dub.appname.toLowerCase().contains(s.toLowerCase()))
                    appn.add(dub);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if (appn == null)
            return 0;
        return appn.size();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.applist_row, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, final int i) {
        contactViewHolder.appname.setText(appn.get(i).appname);
        contactViewHolder.appicon.setImageURI(Uri.parse(appn.get(i).icon));
        contactViewHolder.packgname.setText(appn.get(i).getPname());


        contactViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stores the package, name and icon under fixed keys, then returns RESULT_OK. ctx
                // must be the hosting Activity.
                TinyDB tinyDB = TinyDB.getTinyDB();
                tinyDB.putString("selectedpakage", appn.get(i).pname);
                tinyDB.putString("selectedappname", appn.get(i).appname);
                tinyDB.putString("selectedappicon", appn.get(i).icon);
                ((Activity) ctx).setResult(Activity.RESULT_OK);
                ((Activity) ctx).finish();


            }
        });


    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView appname;
        ImageView appicon;
        TextView packgname;


        public ContactViewHolder(View itemView) {
            super(itemView);

            appname = (TextView) itemView.findViewById(R.id.secondLine);
            packgname = itemView.findViewById(R.id.packagename);
            appicon = itemView.findViewById(R.id.imageView2);


        }
    }
}
