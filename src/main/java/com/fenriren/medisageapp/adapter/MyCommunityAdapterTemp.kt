/*
 * Shows a list of community posts in rows built from row_trending_item. Each row has a title, a
 * cover image loaded by Glide and a play icon. Rows are read straight from the caller's list by
 * position. The from value decides whether the title is shown. A tap on a cover goes to the
 * listener registered with setOnItemClickListener, which must be set before the first tap.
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
import com.fenriren.medisageapp.model.community.CommunityDetailModel

class MyCommunityAdapterTemp(
    var act: Activity, private val arrPost: ArrayList<CommunityDetailModel>,
    var from: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setOnItemClickListener runs. The cover tap handler dereferences it with !!, so a
     * tap before registration throws.
     */
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Calls Constant.setHeightWidth only when either shared size is still zero or negative.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(act).inflate(R.layout.row_trending_item, parent, false)
        return ItemHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position)
        val mainHolder = holder as ItemHolder
        mainHolder.txt_Row_TrendingVideo_Title.text = model.title
        // The match is case-sensitive. from = "Profile" hides the title, while any other value,
        // even "profile", shows it. The play icon is visible in both branches.
        if (from.equals("Profile")) {
            mainHolder.txt_Row_TrendingVideo_Title.visibility = View.GONE
            mainHolder.img_Row_TrendingVideo_Play.visibility = View.VISIBLE
        } else {
            mainHolder.txt_Row_TrendingVideo_Title.visibility = View.VISIBLE
            mainHolder.img_Row_TrendingVideo_Play.visibility = View.VISIBLE
        }
        mainHolder.img_Row_TrendingVideo_Cover?.run {
            var options = RequestOptions()
            options = options.placeholder(R.mipmap.ic_logo_new)
                .error(R.mipmap.ic_logo_new)
            // The parts are joined with no separator. So path "a/" and imageName "b.jpg" give
            // imageUrl + "a/b.jpg", but path "a" would give imageUrl + "ab.jpg".
            val finalCoverUrl: String = (RetrofitObject.imageUrl + model.path
                    + model.imageName)
            Glide.with(act)
                .load(finalCoverUrl)
                .apply(options)
                .priority(Priority.IMMEDIATE)
                .into(mainHolder.img_Row_TrendingVideo_Cover!!)
        }
        // Replaces the listener that ItemHolder init set and reports the position captured at this
        // bind.
        mainHolder.img_Row_TrendingVideo_Cover.setOnClickListener { view ->
            mItemClickListener!!.onItemClick(
                view,
                position
            )
        }


    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var txt_Row_TrendingVideo_Title: AppCompatTextView =
            itemView.findViewById(R.id.txt_Row_TrendingVideo_Title)
        var img_Row_TrendingVideo_Cover: AppCompatImageView =
            itemView.findViewById(R.id.img_Row_TrendingVideo_Cover)
        var img_Row_TrendingVideo_Play: AppCompatImageView =
            itemView.findViewById(R.id.img_Row_TrendingVideo_Play)

        init {
            img_Row_TrendingVideo_Cover.setOnClickListener(this)
        }

        /**
         * Left empty because every bind replaces this listener on the cover view.
         */
        override fun onClick(v: View) {}
    }

    /**
     * Reads the caller's list itself, not a copy. A position outside 0 until arrPost.size throws
     * IndexOutOfBoundsException.
     */
    private fun getItem(position: Int): CommunityDetailModel {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }


}
