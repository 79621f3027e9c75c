/*
 * Feeds a RecyclerView with user search results, drawing user rows in one of three profile layouts
 * plus progress, end-of-list and shimmer placeholder rows. Callers append pages with addUsers or
 * addProfiles and switch the extra rows on and off with handleViewTypes. That method sets flags
 * that getItemCount and getItemViewType read, and the resulting integer view type picks the holder
 * in onCreateViewHolder. onBindViewHolder then fills profile holders from serverUsers at the same
 * position, loads avatars through the given Glide RequestManager, and wires clicks to
 * SearchProfileFollowListener instances. toggleFollowing flips one user's follow state in place
 * and rebinds only that row.
 */
package com.sybenor.bucketlist.search

import app.listeners.SearchProfileFollowListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemNewProfileVerticalBinding
import com.sybenor.bucketlist.databinding.ItemProfileHorizontalBinding
import com.sybenor.bucketlist.databinding.ItemProfileVerticalBinding
import com.sybenor.bucketlist.databinding.ItemShimmerNewProfileVerticalBinding
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.Utility

/**
 * newLayoutType is the view type returned for user rows when useNewLayout is set;
 * onCreateViewHolder builds a NewProfileViewHolder only for 4, and any unlisted type gets the
 * end-of-post layout.
 */
class SearchProfileAdapter(var listener: SybenorEventListener, val requestManager: RequestManager, var useNewLayout: Boolean = false, var repository: Repository? = null, var newLayoutType: Int = 4) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nothing is bound into this placeholder, so the binding is only used for its root view.
     */
    class ShimmerVerticalProfileViewHolder(binding: ItemShimmerNewProfileVerticalBinding): RecyclerView.ViewHolder(binding.root) {

    }

    inner class SearchProfileViewHolder(val binding: ItemProfileHorizontalBinding): RecyclerView.ViewHolder(binding.root)

    inner class ProfileViewHolder(val binding: ItemProfileVerticalBinding): RecyclerView.ViewHolder(binding.root)

    inner class NewProfileViewHolder(val binding: ItemNewProfileVerticalBinding): RecyclerView.ViewHolder(binding.root)

    class EndOfPostViewHolder(view: View): RecyclerView.ViewHolder(view) {

    }

    /**
     * Inflated from item_progress_bar in onCreateViewHolder, which must contain pbPagination or
     * findViewById here returns null.
     */
    class ProgressViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var progressBar: ProgressBar = view.findViewById(R.id.pbPagination)
    }

    var serverUsers: ArrayList<ServerUser> = ArrayList()

    /**
     * With 10 users already held and 5 appended, the list grows to 15 and positions 10 to 14 are
     * announced as inserted; an empty page notifies a range of 0.
     */
    fun addUsers(serverUserList: ArrayList<ServerUser>) {
        serverUsers.addAll(serverUserList)
        // The appended users are told at the position where they begin.
        notifyItemRangeInserted(serverUsers.size - serverUserList.size, serverUserList.size)
    }

    fun addProfiles(profiles: ArrayList<ServerUser>) = addUsers(profiles)

    /**
     * These flags are only read when RecyclerView asks for counts and types; setting them directly
     * notifies nothing, whereas handleViewTypes pairs each change with a notify call.
     */
    var showEndOfPost = false
    var showShimmer = false
    var showProgress = false
    var useVerticalLayout = false

    // 0: end-of-list footer, 1: pagination progress, 5: shimmer placeholders
    fun handleViewTypes(position: Int, visible: Boolean) {
        if (visible) {
            when(position) {
                0 -> {
                    showEndOfPost = true
                    notifyItemInserted(itemCount - 1)
                }
                1 -> {
                    showProgress = true
                    notifyItemInserted(itemCount - 1)
                }
                5 -> {
                    showShimmer = true
                    // every row's view type changes with the placeholders
                    notifyDataSetChanged()
                }
            }
        } else {
            when(position) {
                0 -> {
                    showEndOfPost = false
                    notifyItemRemoved(itemCount)
                }
                1 -> {
                    showProgress = false
                    notifyItemRemoved(itemCount)
                }
                5 -> {
                    showShimmer = false
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun toggleFollowing(userId: String) {
        // Only the first user with a matching id is changed; if none matches, nothing happens.
        val index = serverUsers.indexOfFirst {
            it.userId == userId
        }
        if (index >= 0) {
            // A value of 0 becomes 1; any other value, 1 or null included, becomes 0.
            serverUsers[index].isFollowing = if (serverUsers[index].isFollowing == 0L) 1 else 0
            notifyItemChanged(index)
        }
    }

    /**
     * Checks run in priority order. Shimmer overrides everything, and useNewLayout or
     * useVerticalLayout turn every user row into a profile row of that layout. Progress and
     * end-of-post rows appear in every layout, after the users.
     */
    override fun getItemViewType(position: Int): Int {
        // With 3 users, useVerticalLayout and showProgress, positions 0 to 2 get type 3 and
        // position 3 gets type 1. While showShimmer is set, even the user positions get type 5, so
        // the users are not drawn.
        when {
            showShimmer -> {
                return 5
            }
            // Checked before useVerticalLayout, so useNewLayout wins when both are set.
            useNewLayout && position < serverUsers.size -> {
                return newLayoutType
            }
            useVerticalLayout && position < serverUsers.size -> {
                return 3
            }
            position < serverUsers.size -> {
                return 2
            }
            showProgress -> {
                return 1
            }
            else -> {
                return 0
            }
        }
    }

    /**
     * While showProgress is set, the count is users plus one, and the shimmer and end-of-post rows
     * are left out. With 10 users, showProgress false, showShimmer and showEndOfPost true, the
     * count is 10 + 6 + 1 = 17.
     */
    override fun getItemCount(): Int {
        return if (showProgress) {
            serverUsers.size + if (showProgress) 1 else 0

        } else
            serverUsers.size + (if (showShimmer) 6 else 0) + if (showEndOfPost) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProfileViewHolder) {
            // With useVerticalLayout, every user position maps to this holder, so position indexes
            // serverUsers directly.
            val user = serverUsers[position]
            holder.binding.regTV7.text = "${user.numberOfFollowers} Followers"

            holder.binding.tvUserName.text = user.displayName

            // When isFollowing is null, neither follow view is touched, so both keep the
            // visibility the view already had.
            if (user.isFollowing != null) {
                when {
                    user.isFollowing != 1L -> {
                        Utility.hideViews(holder.binding.tvFollowing)
                        Utility.showViews(holder.binding.tvFollow)
                    }
                    else -> {
                        Utility.showViews(holder.binding.tvFollowing)
                        Utility.hideViews(holder.binding.tvFollow)
                    }
                }
            }

            // thumbnail(0.5f) shows a half-size load first, and RESOURCE caches the decoded,
            // center-cropped image on disk.
            requestManager
                .load(user.propicUrl).centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.binding.profileImage)

            // The row click uses the listener's three-argument form; the two follow buttons pass 0
            // for tvFollow and 1 for tvFollowing.
            holder.itemView.setOnClickListener(SearchProfileFollowListener(this, user, holder))

            holder.binding.tvFollow.setOnClickListener(SearchProfileFollowListener(this, holder, user, 0))

            holder.binding.tvFollowing.setOnClickListener(SearchProfileFollowListener(this, holder, user, 1))

        }

        if (holder is EndOfPostViewHolder) {

        }

        // isIndeterminate is set again on each bind because progress rows can be recycled holders.
        if (holder is ProgressViewHolder) {
            holder.progressBar.isIndeterminate = true
        }

        // Unlike the vertical holders, a null isFollowing falls into the else branch here and
        // shows the Follow button.
        if (holder is SearchProfileViewHolder) {
            val user = serverUsers[position]
            holder.binding.name.text = user.displayName
            holder.binding.tvFollowerCount.text = "${user.numberOfFollowers} Followers"

            requestManager
                .load(user.propicUrl).centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.binding.avatar)
            when {
                user.isFollowing == 1L -> {
                    Utility.showViews(holder.binding.tvFollowing)
                    Utility.hideViews(holder.binding.tvFollow)
                }
                else -> {

                    Utility.showViews(holder.binding.tvFollow)
                    Utility.hideViews(holder.binding.tvFollowing)
                }
            }

            holder.binding.tvFollow.setOnClickListener(SearchProfileFollowListener(this, holder, user, 0))

            holder.binding.tvFollowing.setOnClickListener(SearchProfileFollowListener(this, holder, user, 1))

            holder.itemView.setOnClickListener(SearchProfileFollowListener(this, user, holder))
        }

        if (holder is NewProfileViewHolder) {
            val user = serverUsers[position]
            holder.binding.regTV7.text = "${user.numberOfFollowers} Followers"

            holder.binding.tvUserName.text = user.displayName

            if (user.isFollowing != null) {
                when {
                    user.isFollowing != 1L -> {
                        Utility.hideViews(holder.binding.tvFollowing)
                        Utility.showViews(holder.binding.tvFollow)
                    }
                    else -> {
                        Utility.showViews(holder.binding.tvFollowing)
                        Utility.hideViews(holder.binding.tvFollow)
                    }
                }
            }

            // This layout loads the image without centerCrop, crossfade or thumbnail, so its
            // scaling comes from the ImageView itself.
            requestManager
                .load(user.propicUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.binding.profileImage)

            holder.itemView.setOnClickListener(SearchProfileFollowListener(this, user, holder))

            holder.binding.tvFollow.setOnClickListener(SearchProfileFollowListener(this, holder, user, 0))

            holder.binding.tvFollowing.setOnClickListener(SearchProfileFollowListener(this, holder, user, 1))

        }

        if (holder is ShimmerVerticalProfileViewHolder) {
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The types match getItemViewType: 2 horizontal row, 1 progress, 3 vertical, 4 new
        // vertical, 5 shimmer.
        when(viewType) {
            2 -> {
                val binding = ItemProfileHorizontalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return SearchProfileViewHolder(binding)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_progress_bar, parent, false)
                return ProgressViewHolder(view)
            }
            3 -> {
                val binding = ItemProfileVerticalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ProfileViewHolder(binding)
            }
            4 -> {
                val binding = ItemNewProfileVerticalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return NewProfileViewHolder(binding)
            }
            5 -> {
                val binding = ItemShimmerNewProfileVerticalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ShimmerVerticalProfileViewHolder(binding)
            }
        }
        // Type 0, and any type not listed above, falls through to the end-of-post footer.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_end_of_post, parent, false)
        return EndOfPostViewHolder(view)
    }
}
