/*
 * Shows image files in a RecyclerView and tracks which of them the user has picked for deletion.
 * Each bind loads a 300x300 thumbnail with Picasso and tags the image view with its File, so one
 * shared click listener can tell which item was tapped. The picked files live in deleteList, which
 * checkbox clicks, addFile, clearList and deleteSelected all share. Changing delete mode shows or
 * hides every checkbox and rebinds all items.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for gallery items
 */
public class GalleryRvAdapter extends RecyclerView.Adapter<GalleryRvHolders> {
    /**
     * The caller's list is kept as given, so deleteSelected removes entries from that same list.
     */
    private List<File> itemList;
    /**
     * Files picked for deletion; onBindViewHolder reads it to restore each checkbox's checked
     * state on recycled holders.
     */
    private List<File> deleteList = new ArrayList<>();
    private Context context;
    private boolean delete;
    private View.OnClickListener mOnClickListener;

    public GalleryRvAdapter(Context context, List<File> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    /**
     * Set click listener for each item
     *
     * @param onClickListener item click listener
     */
    public GalleryRvAdapter setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    /**
     * Adds without checking for duplicates, unlike the checkbox toggle, which removes a file that
     * is already present.
     */
    public void addFile(File file) {
        deleteList.add(file);
    }

    public void clearList() {
        deleteList.clear();
        setDeleteMode(false);
        notifyDataSetChanged();
    }

    public List<File> getDeleteList() {
        return deleteList;
    }

    /**
     * Set delete mode in gallery
     * If checkboxes should be visible
     *
     * @param delete checkbox mode
     */
    public void setDeleteMode(boolean delete) {
        this.delete = delete;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return delete;
    }

    /**
     * Delete selected items
     */
    public void deleteSelected() {
        // Each picked file is deleted from storage and dropped from the shown list before the
        // selection is emptied.
        for (File file : deleteList) {
            file.delete();
            itemList.remove(file);
        }
        deleteList.clear();
        setDeleteMode(false);
        notifyDataSetChanged();
    }

    @Override
    public GalleryRvHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, null);
        return new GalleryRvHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(GalleryRvHolders holder, final int position) {
        Picasso.with(context).load(Uri.fromFile(itemList.get(position)))
                .resize(300, 300)
                .into(holder.ivGallery);
        // The File tag lets the single shared click listener find which file was tapped.
        holder.ivGallery.setTag(itemList.get(position));
        holder.acCheckBoxDelete.setVisibility(delete ? View.VISIBLE : View.GONE);
        holder.acCheckBoxDelete.setChecked(deleteList.contains(itemList.get(position)));
        // Checkbox toggling is wired only when a click listener has been set.
        if (mOnClickListener != null) {
            holder.ivGallery.setOnClickListener(mOnClickListener);
            holder.acCheckBoxDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = itemList.get(position);
                    if (deleteList.contains(file)) deleteList.remove(file);
                    else deleteList.add(file);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

}
