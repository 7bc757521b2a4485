/*
 * Lists community search results in the episode row layout, showing each Community's title,
 * description and logo, with the play icon hidden on every row. The logo is loaded with Glide from
 * a URL joined from RetrofitObject.imageUrl, the path passed to the constructor and the item's
 * logoImage. Tapping anywhere on a row calls the listener with that row's position.
 * setOnItemClickListener must be called before the first tap because the handler uses !!.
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
import com.fenriren.medisageapp.model.search.Community

import java.util.ArrayList

/**
 * strCommunityImagePath is the segment placed between imageUrl and every item's logo name.
 */
class CommunitySearchAdapter(
    var act: Activity,
    private val arrPost: ArrayList<Community>,
    private var strCommunityImagePath: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mItemClickListener: OnItemClickListener? = null

    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    //region OnCreateViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(act).inflate(
            R.layout.row_episodes_item,
            parent, false
        )
        return ItemHolder(v)
    }
    //endregion

    //region OnBindViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        (holder as ItemHolder).txtEpisodeTitle.text = item.title
        holder.txtEpisodeSubTitle.text = item.description

        holder.imgEpisodePlay.visibility = View.GONE

        // The same logo resource is shown while the image loads and when the load fails.
        val requestOptions = RequestOptions()
            .placeholder(R.mipmap.ic_logo_new)
            .error(R.mipmap.ic_logo_new)
        // With the path "logos" and logoImage "a.png", the URL is imageUrl + "logos/a.png". A null
        // path is concatenated as the text "null".
        Glide.with(act)
            .load(RetrofitObject.imageUrl + strCommunityImagePath + "/" + item.logoImage)
            .apply(requestOptions)
            .into(holder.imgEpisodeCover)

        // This replaces the holder registered as the row's click listener in init, so row taps
        // reach mItemClickListener instead of the holder's empty onClick.
        holder.itemView.setOnClickListener { view ->
            mItemClickListener!!.onItemClick(
                view,
                position
            )
        }
    }
    //endregion

    //region GetItem
    private fun getItem(position: Int): Community {
        return arrPost[position]
    }
    //endregion

    //region GetItemCount
    override fun getItemCount(): Int {
        return arrPost.size
    }
    //endregion

    //region ItemHolder class
    inner class ItemHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        var imgEpisodeCover: AppCompatImageView
        var imgEpisodePlay: AppCompatImageView
        var txtEpisodeTitle: AppCompatTextView
        var txtEpisodeSubTitle: AppCompatTextView

        init {
            imgEpisodeCover = v.findViewById<View>(R.id.imgEpisodeCover) as AppCompatImageView
            imgEpisodePlay = v.findViewById<View>(R.id.imgEpisodePlay) as AppCompatImageView
            txtEpisodeTitle = v.findViewById<View>(R.id.txtEpisodeTitle) as AppCompatTextView
            txtEpisodeSubTitle = v.findViewById<View>(R.id.txtEpisodeSubTitle) as AppCompatTextView
            v.setOnClickListener(this)
        }

        override fun onClick(v: View) {

        }
    }
    //endregion

    //region setOnItemClickListener
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }
    //endregion

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
