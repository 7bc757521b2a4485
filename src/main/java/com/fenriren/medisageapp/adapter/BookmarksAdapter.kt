/*
 * Shows bookmarked items in a RecyclerView using the trending-item row layout, each row with a
 * title and a cover image loaded by Glide. onCreateViewHolder inflates a row, and ItemHolder
 * caches its views. onBindViewHolder fills those views from the list item at that position and
 * wires a cover tap to the listener registered through setOnItemClickListener. That listener must
 * be set before any cover is tapped, since the tap handler asserts it is non-null and throws
 * otherwise.
 */
package com.fenriren.medisageapp.adapter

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
import com.fenriren.medisageapp.model.bookmark.BookmarkList
import java.util.ArrayList

class BookmarksAdapter(
    var act: Activity,
    var from: String,
    private val arrPost: ArrayList<BookmarkList>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //Variable
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Calls Constant.setHeightWidth with the activity only while either stored dimension is zero
     * or negative.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.row_trending_item,
            parent,
            false) //Inflate your layout
        return ItemHolder(view) // Return the view holder
    }

    /**
     * Visibility is set on every bind because holders are recycled: for bookmarks the title is
     * always shown and the play icon always hidden.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //get data
        val item = getItem(position)

        //Set Data
        (holder as ItemHolder).apply {
            txtRowTrendingVideoTitle.text = item.title
            holder.txtRowTrendingVideoTitle.visibility = View.VISIBLE
            holder.imgRowTrendingVideoPlay.visibility = View.GONE
            val imgRowTrendingVideoCover: AppCompatImageView = holder.imgRowTrendingVideoCover

            // The image address joins imagePath and image with a slash, so "media/posts" and
            // "a.jpg" give "media/posts/a.jpg". The same rounded-border drawable appears while
            // loading and on failure, and the request is given immediate priority.
            Glide.with(act)
                .load(item.imagePath + "/" + item.image)
                .apply(RequestOptions().placeholder(R.drawable.community_rounded_border).error(R.drawable.community_rounded_border))
                .priority(Priority.IMMEDIATE)
                .into(imgRowTrendingVideoCover)

            //Add Click listener to layout
            holder.imgRowTrendingVideoCover.setOnClickListener{
                // Throws if no listener was registered, and passes the position captured when this
                // row was bound.
                mItemClickListener!!.onItemClick(it, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int) = arrPost[position]

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Caches the cover, play icon and title views found in the row. The holder first registers
     * itself as the cover's click listener, but each bind replaces it, because a view keeps only
     * one click listener.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        //View
        var imgRowTrendingVideoCover: AppCompatImageView
        var imgRowTrendingVideoPlay: AppCompatImageView
        var txtRowTrendingVideoTitle: AppCompatTextView

        init {
            //Declaration
            imgRowTrendingVideoCover = itemView.findViewById(R.id.img_Row_TrendingVideo_Cover)
            imgRowTrendingVideoPlay = itemView.findViewById(R.id.img_Row_TrendingVideo_Play)
            txtRowTrendingVideoTitle = itemView.findViewById(R.id.txt_Row_TrendingVideo_Title)

            //Click
            imgRowTrendingVideoCover.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }
    }
}
