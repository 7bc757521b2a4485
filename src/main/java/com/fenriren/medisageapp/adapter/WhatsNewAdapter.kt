/*
 * Shows WhatsNew items as rows with a title, a cover image fetched through Glide, and a play icon
 * that appears only for video items. onCreateViewHolder inflates a row, ItemHolder looks up its
 * three views once, and onBindViewHolder fills them for each position. Row taps go to the listener
 * passed to setOnItemClickListener, which must be set before any tap because the call uses !!.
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
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.partnersDetails.WhatsNew

class WhatsNewAdapter(var act: Activity, private val lstWhatsNew: ArrayList<WhatsNew>, var imagePath: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Calls Constant.setHeightWidth only while either shared dimension is zero or negative, so it
     * is skipped once both are positive.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val listItem = LayoutInflater.from(act).inflate(R.layout.row_pdf_trending_video_item, parent, false)
        return ItemHolder(listItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val partnerDashboard = getItem(position)
        val mHolder = holder as ItemHolder

        mHolder.tvPDFTrndingVideoTitle.text = L.toCamelCase(partnerDashboard.title)

        // The URL joins RetrofitObject.imageUrl, the item's imagePath and its imageName with no
        // separator added; the placeholder shows during loading and again if the load fails.
        Glide.with(act)
                .load(RetrofitObject.imageUrl + partnerDashboard.imagePath+ partnerDashboard.imageName)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.placeholder))
                .priority(Priority.IMMEDIATE)
                .into(mHolder.imgPDFTrendingVideoCover)


        // The match is exact and case-sensitive, so a type of "Video" hides the play icon.
        if (partnerDashboard.type == "video")
            mHolder.imgPDFTrendingVideoPlay.visibility = View.VISIBLE
        else
            mHolder.imgPDFTrendingVideoPlay.visibility = View.GONE

        // This replaces the listener that ItemHolder set on the same itemView in its init block.
        // The lambda captures the position at bind time, and that is the index onItemClick
        // receives.
        holder.itemView.setOnClickListener({ v -> mItemClickListener!!.onItemClick(v, position) })

    }

    override fun getItemCount(): Int {
        return lstWhatsNew.size
    }

    private fun getItem(position: Int): WhatsNew {
        return lstWhatsNew[position]
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var imgPDFTrendingVideoCover: AppCompatImageView
        var imgPDFTrendingVideoPlay: AppCompatImageView
        var tvPDFTrndingVideoTitle: AppCompatTextView

        init {
            tvPDFTrndingVideoTitle = itemView.findViewById(R.id.tvPDFTrndingVideoTitle)
            imgPDFTrendingVideoCover = itemView.findViewById(R.id.imgPDFTrendingVideoCover)
            imgPDFTrendingVideoPlay = itemView.findViewById(R.id.imgPDFTrendingVideoPlay)

            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {

        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }
}
