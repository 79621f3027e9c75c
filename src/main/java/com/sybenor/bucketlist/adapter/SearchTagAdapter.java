/*
 * Binds each SearchTag's name to a chip and forwards a tap, with the bound tag, to the
 * OnTagClickListener given at construction. The tag list is held as passed and read on every bind.
 */
package com.sybenor.bucketlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;

import java.util.List;

/** Suggested search words as chips; a tap hands the word to the listener. */
public class SearchTagAdapter extends RecyclerView.Adapter<SearchTagAdapter.Holder> {
    private final List<SearchTag> tags;
    private final OnTagClickListener listener;

    public SearchTagAdapter(List<SearchTag> tags, Context context, OnTagClickListener listener) {
        this.tags = tags;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of item_legacy_chip must be a TextView, or this cast throws ClassCastException.
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_legacy_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SearchTag tag = tags.get(position);
        holder.chip.setText(tag.getName());
        // listener must be non-null by the time of any tap, since it is called without a check.
        holder.chip.setOnClickListener(v -> listener.onTagClick(tag));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Implemented by the screen to act on the chosen word.
     */
    public interface OnTagClickListener {
        void onTagClick(SearchTag tag);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView chip;

        Holder(TextView chip) {
            super(chip);
            this.chip = chip;
        }
    }
}
