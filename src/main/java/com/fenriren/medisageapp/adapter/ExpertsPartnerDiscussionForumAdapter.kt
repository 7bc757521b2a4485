/*
 * Shows a list of Expert entries in a RecyclerView, one row per entry with the expert's name and a
 * photo loaded by Glide. The constructor fills the shared screen size in Constant before any row
 * is built. onCreateViewHolder inflates a row and onBindViewHolder fills it from arrPost. A click
 * anywhere on a row goes to the listener registered through setOnItemClickListener, along with
 * that row's position.
 */
package com.fenriren.medisageapp.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.partnersDetails.Expert
import java.util.ArrayList

/**
 * imagePath is a folder segment placed between the image base URL and each expert's image name,
 * with a slash added between it and the name.
 */
class ExpertsPartnerDiscussionForumAdapter(var act: Activity, private val arrPost: ArrayList<Expert>, var imagePath: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, and the bind-time click handler
     * dereferences it with !!, so the listener must be set before a row can be tapped.
     */
    private var mItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    init {
        // Calls setHeightWidth only while either shared dimension is zero or negative, so once
        // both are positive, later adapters skip it.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(act).inflate(R.layout.row_partner_discusion_forum_expert_item, parent, false))
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holderParent: RecyclerView.ViewHolder, position: Int) {
        val dataResponse = getItem(position)
        // The cast holds because onCreateViewHolder returns an ItemHolder for every view type.
        val holder = holderParent as ItemHolder
        holder.tvPartnerDiscussionForumExpertTitle.text = dataResponse.name

        // The same placeholder shows while the image loads and stays if the load fails.
        val requestOptions = RequestOptions().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
        // Example: imagePath "experts" and imageName "a.png" give imageUrl + "experts/a.png".
        // IMMEDIATE asks Glide to load this image ahead of lower-priority requests.
        Glide.with(act).load(RetrofitObject.imageUrl + imagePath + "/" + dataResponse.imageName).apply(requestOptions).priority(Priority.IMMEDIATE).into(holder.imgPartnerDiscussionForumExpert)

        // Set on every bind, so it replaces the listener ItemHolder installed on the same view and
        // reports the position this row was last bound at.
        holderParent.itemView.setOnClickListener {
            mItemClickListener!!.onItemClick(it, position)
        }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    /**
     * Positions come from RecyclerView, which asks only for values below getItemCount.
     */
    private fun getItem(position: Int): Expert {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * Looks up the image and title views once per inflated row, so each bind reuses them instead
     * of searching the layout again.
     */
    inner class ItemHolder(viewUser: View) : RecyclerView.ViewHolder(viewUser), View.OnClickListener {
        var imgPartnerDiscussionForumExpert: AppCompatImageView
        var tvPartnerDiscussionForumExpertTitle: AppCompatTextView

        init {
            imgPartnerDiscussionForumExpert = viewUser.findViewById(R.id.imgPartnerDiscussionForumExpert)
            tvPartnerDiscussionForumExpertTitle = viewUser.findViewById(R.id.tvPartnerDiscussionForumExpertTitle)
            viewUser.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }


    }
}
