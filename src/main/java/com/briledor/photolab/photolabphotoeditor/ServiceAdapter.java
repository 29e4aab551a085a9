/*
 * Shows ServiceItem entries in a RecyclerView: each row inflates item_service, puts the service
 * name in its text view and has ImageLoader load the icon into its image view. A tap on a row goes
 * to the click listener with that row's adapter position, which indexes the same list this adapter
 * was given.
 */
package com.briledor.photolab.photolabphotoeditor;

import ae.com.photoeditoryoung.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import imageloader.ImageLoader;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<ServiceItem> services;
    private final ItemClickListener clickListener;

    public ServiceAdapter(Context context, ArrayList<ServiceItem> services, ItemClickListener clickListener) {
        this.context = context;
        this.services = services;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_service, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceItem service = services.get(position);
        holder.name.setText(service.getName());
        // A null icon leaves the image view as it was; an icon starting with http is downloaded on
        // a background thread and set when it arrives, and any other value is read as a file path.
        ImageLoader.with(context).load(service.getIcon()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The two child views are found once per holder here, so binding only sets their
            // contents.
            icon = (ImageView) itemView.findViewById(R.id.service_icon);
            name = (TextView) itemView.findViewById(R.id.service_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(view, getAdapterPosition());
                }
            });
        }
    }
}
