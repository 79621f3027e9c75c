/*
 * Adapts parallel lists for an AdapterView. names drive the count and the chip text, ids follow
 * names by position, and counts add post numbers in profile mode. Removing a chip edits the given
 * names and ids lists in place and redraws, and getNames and getUids return those same lists so a
 * screen can read what is left.
 */
package com.sybenor.bucketlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybenor.bucketlist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag chips for the older grids (skills, tagged people, things to carry). With "removable" 1 a tap
 * removes the chip from the lists the adapter was given; in "profile" mode each chip shows its post
 * count.
 */
public class SelectedTagAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;
    private final List<String> ids;
    private final List<String> counts;
    private final String mode;
    private final int removable;

    public SelectedTagAdapter(Context context, List<String> names, String mode) {
        // Display-only form: empty ids, no counts, removable 0.
        this(context, names, new ArrayList<>(), null, mode, 0);
    }

    public SelectedTagAdapter(Context context, List<String> names, List<String> ids, String mode, int removable) {
        this(context, names, ids, null, mode, removable);
    }

    public SelectedTagAdapter(Context context, List<String> names, List<String> ids, List<String> counts, String mode, int removable) {
        this.context = context;
        this.names = names;
        this.ids = ids;
        this.counts = counts;
        this.mode = mode;
        this.removable = removable;
    }

    /**
     * Returns the caller's list itself, so removals show in it.
     */
    public List<String> getNames() {
        return names;
    }

    public List<String> getUids() {
        return ids;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a removal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given; the inflated root must be a TextView.
        TextView chip = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_legacy_chip, parent, false));
        String text = names.get(position);
        // counts may be null or shorter than names, and only the positions it covers get " (n)".
        if ("profile".equals(mode) && counts != null && position < counts.size()) {
            text = text + " (" + counts.get(position) + ")";
        }
        chip.setText(removable == 1 ? text + "  ×" : text);
        chip.setOnClickListener(removable == 1 ? v -> {
            // position was captured at bind time. notifyDataSetChanged rebinds every view, which
            // refreshes the captured positions after each removal.
            names.remove(position);
            // ids may be shorter than names: with names [A, B, C] and ids [1, 2], tapping C
            // removes only the name.
            if (position < ids.size()) {
                ids.remove(position);
            }
            notifyDataSetChanged();
        } : null);
        return chip;
    }
}
