/*
 * Shows Skill entries as chips built from item_legacy_chip, with text set by mode and removable.
 * In removable mode a tapped chip is deleted straight from the caller's list, so the caller sees
 * the change.
 */
package com.sybenor.bucketlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.model.Skill;

import java.util.List;

/**
 * Skill (or tagged-person) chips in a flexbox list. In "profile" mode each chip shows its post
 * count; with "removable" 1 a tap takes the chip off the list.
 */
public class SelectedPeopleAdapter extends RecyclerView.Adapter<SelectedPeopleAdapter.Holder> {
    private final List<Skill> skills;
    private final String mode;
    private final int removable;

    public SelectedPeopleAdapter(List<Skill> skills, Context context, String mode, int removable) {
        this.skills = skills;
        this.mode = mode;
        this.removable = removable;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_legacy_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Skill skill = skills.get(position);
        // Only "profile" mode with a non-null count adds the count. Hiking with count 3 gives
        // "Hiking (3)"; other modes show just the name.
        String text = "profile".equals(mode) && skill.getSkillCount() != null
                ? skill.getSkillName() + " (" + skill.getSkillCount() + ")" : skill.getSkillName();
        // removable 1 appends a cross, so the chip reads "Hiking (3)  ×". Any other value means
        // not removable.
        holder.chip.setText(removable == 1 ? text + "  ×" : text);
        // A null listener clears any handler a recycled holder kept from an earlier bind.
        holder.chip.setOnClickListener(removable == 1 ? v -> {
            // The position is read at tap time so that earlier removals don't shift the target.
            // NO_POSITION means the row is already leaving, as with a second tap during the
            // removal animation.
            int at = holder.getBindingAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                skills.remove(at);
                notifyItemRemoved(at);
            }
        } : null);
    }

    @Override
    public int getItemCount() {
        return skills.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView chip;

        Holder(TextView chip) {
            super(chip);
            this.chip = chip;
        }
    }
}
