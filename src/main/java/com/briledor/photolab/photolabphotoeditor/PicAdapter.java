/*
 * Shows picture file paths in a RecyclerView: each row inflates item_pic, ImageLoader puts the
 * picture at that path into it, and a tap goes to the click listener with the row's position. The
 * adapter keeps the caller's list itself, not a copy, so the caller changes that list and then
 * notifies the adapter. A general change notification reaches the observer registered in the
 * constructor, which calls onEmptyList when the list is left with no entries.
 */
package com.briledor.photolab.photolabphotoeditor;

import ae.com.photoeditoryoung.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import imageloader.ImageLoader;

public class PicAdapter extends RecyclerView.Adapter<PicAdapter.ViewHolder> {

    public interface EmptyListListener {
        void onEmptyList();
    }

    private final Context context;
    private final ArrayList<String> paths;
    private final ItemClickListener clickListener;

    public PicAdapter(Context context, ArrayList<String> paths, final EmptyListListener emptyListListener, ItemClickListener clickListener) {
        this.context = context;
        this.paths = paths;
        this.clickListener = clickListener;
        // tells the listener whenever the list it shows has become empty
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // This check runs only in onChanged, so notifyItemRemoved and other range
                // notifications never report an empty list, and neither does a list that is
                // already empty at construction.
                if (PicAdapter.this.paths.isEmpty()) {
                    emptyListListener.onEmptyList();
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The whole item view is cast to ImageView, so the root of item_pic must be an ImageView.
        ImageLoader.with(context).load(paths.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is -1 (NO_POSITION) while the row is being removed, and
                    // the listener receives that value as it is.
                    clickListener.onItemClick(view, getAdapterPosition());
                }
            });
        }
    }
}
