/*
 * RecyclerView adapter that shows a fixed list of seven external apps as cards, where tapping a
 * card opens that app's link through a view intent. The constructor builds the list once.
 * onCreateViewHolder inflates a row whose holder binds its views through Butter Knife.
 * onBindViewHolder fills in the name, loads the icon with Glide and attaches the click handler.
 */
package com.alnera.app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alnera.app.R;
import com.alnera.app.constants.ExternalApps;
import com.alnera.app.model.ExternalApp;

import java.util.ArrayList;

public class ExternalAppAdapter extends RecyclerView.Adapter<ExternalAppAdapter.ExternalAppViewHolder> {
    ArrayList<ExternalApp> apps ;
    public ExternalAppAdapter() {
        apps = new ArrayList<>();
        apps.add(new ExternalApp(R.drawable.ic_memi_message,"Memi Message",ExternalApps.MEMI_MESSAGE_APP_URL));
        apps.add(new ExternalApp(R.drawable.ic_memi_draw,"Memi Draw",ExternalApps.MEMI_DRAW_APP_URL));
        apps.add(new ExternalApp(R.drawable.ic_memi_profile,"Memi Profile",ExternalApps.MEMI_PROFILE_APP_URL));
        // The line break in this name splits its label over two lines in the card.
        apps.add(new ExternalApp(R.drawable.ic_memi_call,"Memi \nCall",ExternalApps.MEMI_CALL_APP_URL));
        apps.add(new ExternalApp(R.drawable.ic_memi_voice,"Memi Voice",ExternalApps.MEMI_VOICE_APP_URL));
        apps.add(new ExternalApp(R.drawable.ic_memi_notify,"Memi Notify",ExternalApps.MEMI_NOTIFY_APP_URL));
        apps.add(new ExternalApp(R.drawable.ic_memi_video,"Memi Video",ExternalApps.MEMI_VIDEO_APP_URL));
    }

    @NonNull
    @Override
    public ExternalAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_external_app,parent,false);
        return new ExternalAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExternalAppViewHolder holder, int position) {
        // Reads the item by the holder's current adapter position instead of the position
        // argument.
        final ExternalApp app = apps.get(holder.getAdapterPosition());
         holder.appName.setText(app.getAppName());
        // Glide loads the drawable resource id into the icon view, tied to the icon's context.
        Glide.with(holder.appIcon.getContext()).asDrawable().load(app.getAppIcon()).into(holder.appIcon);
        holder.appCard.setOnClickListener(view -> {
            // The link is parsed as a URI and started from the icon's context; if no app handles
            // it, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(app.getAppLink()));
            holder.appIcon.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
    public class ExternalAppViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_external_app_icon) ImageView appIcon;
        @BindView(R.id.item_external_app_name) TextView appName;
        @BindView(R.id.item_external_app_card) CardView appCard;
        public ExternalAppViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding here fills the three annotated fields through the generated binder before
            // onBindViewHolder uses them.
            ButterKnife.bind(this,itemView);
        }
    }
}
