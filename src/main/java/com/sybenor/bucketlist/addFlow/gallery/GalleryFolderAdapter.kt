/*
 * Shows gallery folders in a spinner-style list, each row with the folder name, a round thumbnail
 * of its first picture and a picture count. getView and getDropDownView both hand off to
 * bindFolderView, so the closed and the open list draw the same row.
 */
package com.sybenor.bucketlist.addFlow.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.bumptech.glide.Glide
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.local.GalleryFolder

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Resource 0 is passed because rows are inflated by hand in bindFolderView.
 */
class GalleryFolderAdapter(
    context: Context,
    private val folders: ArrayList<GalleryFolder>
) : ArrayAdapter<GalleryFolder>(context, 0, folders) {

    fun bindFolderView(position: Int, _convertView: View?, parent: ViewGroup): View {

        var convertView: View? = _convertView
        // A recycled row is reused and refilled; a new row is inflated only when none is passed
        // in.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.item_gallery_folder, parent, false)
        }
        val folder = folders[position]
        val tvName = convertView?.findViewById<TextView>(R.id.tvFolderName)
        val ivPic = convertView?.findViewById<CircleImageView>(R.id.civFolderPic)
        val tvCount = convertView?.findViewById<TextView>(R.id.tvImageCount)

        tvName?.text = folder.folderName

        Glide
            .with(context)
            .load(folder.firstPicPath)
            .placeholder(R.color.gray_border)
            .into(ivPic!!)

        // Any count above one takes the plural, so 2 gives "2 images" while both 1 and 0 get the
        // singular word.
        if (folder.picCount > 1)
            tvCount?.text = "${folder.picCount} images"
        else
            tvCount?.text = "${folder.picCount} image"

        return convertView!!
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindFolderView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindFolderView(position, convertView, parent)
    }
}
