package com.sybenor.bucketlist.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Skill-name suggestions for the add-skill box (one TextView row layout). */
public class SkillAutoCompleteAdapter extends ArrayAdapter<String> {
    public SkillAutoCompleteAdapter(Context context, int layout, List<String> skillNames) {
        super(context, layout, skillNames);
    }
}
