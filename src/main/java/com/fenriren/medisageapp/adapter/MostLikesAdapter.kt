/*
 * Fills a RecyclerView of most-liked posts: each MostLikeItems in the list becomes one
 * row_trending_item row showing its title and a cover image that Glide loads from
 * RetrofitObject.imageUrl joined with the item's image path and image name. The adapter keeps a
 * reference to the caller's list rather than a copy, so whoever changes that list must notify the
 * adapter. Cover taps go to the OnItemClickListener, which must be set through
 * setOnItemClickListener before any tap because the bind-time handler dereferences it with !!.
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
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.mostLikes.MostLikeItems

import java.util.ArrayList

class MostLikesAdapter(var act: Activity, var from:String, private val arrPost: ArrayList<MostLikeItems>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>()

{

    /**
     * Screen size lives in shared Constant fields, and it is measured from the activity only while
     * either dimension is zero or negative.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    private var mItemClickListener: OnItemClickListener? = null



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(act).inflate(R.layout.row_trending_item, parent, false)
        return ItemHolder(v)
    }

    override fun onBindViewHolder(mholder: RecyclerView.ViewHolder, position: Int) {


        val item = getItem(position)


        val holder: ItemHolder = mholder as ItemHolder

        holder.txtRowTrendingVideoTitle.text = item.title
        // Visibility is set again on every bind because holders are recycled, so a row never keeps
        // state left by an earlier item; here the title always shows and the play icon is hidden.
        holder.txtRowTrendingVideoTitle.visibility = View.VISIBLE
        holder.imgRowTrendingVideoPlay.visibility = View.GONE


        val img: AppCompatImageView = holder.imgRowTrendingVideoCover
        // With imageUrl "A", imagePath "p" and imageName "n.jpg", the request URL is "Ap/n.jpg";
        // the logo mipmap is shown while loading and if the load fails.
        Glide.with(act).load("" + RetrofitObject.imageUrl + item.imagePath + "/" + item.imageName)
            .apply(RequestOptions().placeholder(R.mipmap.ic_logo_new).error(R.mipmap.ic_logo_new))
            .priority(Priority.IMMEDIATE)
            .into(img)


            // This replaces the listener the holder set in init, and the lambda keeps the position
            // from this bind.
            holder.imgRowTrendingVideoCover.setOnClickListener { view: View -> mItemClickListener!!.onItemClick(view, position) }


    }

    private fun getItem(position: Int): MostLikeItems {
        return arrPost[position]
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * The type Item holder.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

        /**
         * Each lookup is cast to a non-null type, so the inflated layout must contain all three
         * ids or creating the holder throws.
         */
        var txtRowTrendingVideoTitle: AppCompatTextView = itemView.findViewById<View>(R.id.txt_Row_TrendingVideo_Title) as AppCompatTextView
        var imgRowTrendingVideoCover: AppCompatImageView = itemView.findViewById<View>(R.id.img_Row_TrendingVideo_Cover) as AppCompatImageView
        var imgRowTrendingVideoPlay: AppCompatImageView = itemView.findViewById<View>(R.id.img_Row_TrendingVideo_Play) as AppCompatImageView


        init {

            imgRowTrendingVideoCover.setOnClickListener(this)

        }

        override fun onClick(v: View) {

        }
    }

}
