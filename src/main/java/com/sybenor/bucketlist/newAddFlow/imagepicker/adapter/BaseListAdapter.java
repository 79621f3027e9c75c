package com.sybenor.bucketlist.newAddFlow.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.newAddFlow.imagepicker.features.imageloader.ImageLoader;

/**
 * Base adapter class
 */
//region Declarations
public abstract class BaseListAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public final Context context;
    public final LayoutInflater inflater;
    public final ImageLoader imageLoader;
    //endregion

    /**
     * Default constructor
     *
     * @param context     Context used for inflating and loading
     * @param imageLoader Image loading helper
     */
    //region Constructor
    public BaseListAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        // The inflater is built once from the given context. Subclasses inflate their rows with it
        // and share the image loader supplied by the caller.
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }
    //endregion
}
