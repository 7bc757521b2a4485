/*
 * Shows a list of SliderModel entries as rows built from row_trending_item, each with its title
 * and a cover image that Glide loads from a URL built from RetrofitObject.imageUrl, the item's
 * path and its image name. Creating the adapter fills Constant's screen width and height if they
 * are not yet set. Tapping a cover calls the listener given to setOnItemClickListener, which has
 * to be set before any tap because the bound click handler reads it with !!.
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
import com.bumptech.glide.request.RequestOptions
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.SliderModel

class RecommendedAdapter(var act: Activity, private val arrPost: ArrayList<SliderModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mItemClickListener: OnItemClickListener? = null

    init {
        // Reads the size from the activity only when either dimension is zero or negative, so an
        // earlier value is kept.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(act).inflate(R.layout.row_trending_item, parent, false))
    }

    /**
     * Each bind puts a new click listener on the cover that holds this position, replacing the one
     * set in ItemHolder's init.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val postModelDT = getItem(position)

        // The cast holds because onCreateViewHolder only creates ItemHolder instances.
        val lay_Row_TrendingVideo_Main = (holder as ItemHolder).txt_Row_TrendingVideo_Title

        // Set Info to Views
        lay_Row_TrendingVideo_Main.text = postModelDT.title

        //Images
        val img_Row_TrendingVideo_Cover = (holder).img_Row_TrendingVideo_Cover
        if (img_Row_TrendingVideo_Cover != null) {
            // The URL is plain string joining, so with base "b/", path "p/" and name "n.jpg" it is
            // "b/p/n.jpg".
            Glide.with(act)
                .load(RetrofitObject.imageUrl + postModelDT.path + postModelDT.image_name)
                .apply(RequestOptions().placeholder(R.mipmap.ic_logo_new).error(R.mipmap.ic_logo_new)).into(img_Row_TrendingVideo_Cover)
        }

        // On Row Item Click Listener
        img_Row_TrendingVideo_Cover.setOnClickListener(View.OnClickListener { v -> mItemClickListener!!.onItemClick(v, position) })

    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    // On Row Item Click Listener
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * A position outside 0 until arrPost.size throws IndexOutOfBoundsException.
     */
    private fun getItem(position: Int): SliderModel {
        return arrPost[position]
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * Finds the cover, play icon and title views once per inflated row, so later binds reuse them.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var img_Row_TrendingVideo_Cover: AppCompatImageView = itemView.findViewById(R.id.img_Row_TrendingVideo_Cover)
        var img_Row_TrendingVideo_Play: AppCompatImageView = itemView.findViewById(R.id.img_Row_TrendingVideo_Play)
        var txt_Row_TrendingVideo_Title: AppCompatTextView = itemView.findViewById(R.id.txt_Row_TrendingVideo_Title)

        init {
            img_Row_TrendingVideo_Cover.setOnClickListener(this)
        }

        // Does nothing; onBindViewHolder replaces this listener on the cover image
        override fun onClick(view: View) {
        }
    }

}
