/*
 * Binds TrendingVideo items into a RecyclerView using one row layout. Each row shows a title and a
 * cover image loaded with Glide from imagePath, and a tap is forwarded with its bind-time position
 * to the listener set through setOnItemClickListener, which must be registered before any row is
 * tapped.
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
import com.fenriren.medisageapp.model.partnersDetails.TrendingVideo

class TrendingVideoPartnerDiscusionForumAdapter(
    var act: Activity, private val arrPost: ArrayList<TrendingVideo>, var imagePath: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Fills the shared static screen size in Constant only when no positive width and height have
     * been set.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.row_pdf_trending_video_item, parent, false)
        return ItemHolder(view)
    }

    /**
     * The cast cannot fail, because onCreateViewHolder only ever creates ItemHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        (holder as ItemHolder).tvPDFTrndingVideoTitle.text = L.toCamelCase(item.title)

        val imgPDFTrendingVideoCover = holder.imgPDFTrendingVideoCover

        // The image URL is the base URL, then imagePath, then "/", then the item's imageName; for
        // example, "videos" and "v.jpg" give "videos/v.jpg". If loading fails, the placeholder is
        // shown as well.
        Glide.with(act)
            .load(RetrofitObject.imageUrl + imagePath + "/" + item.imageName).apply(
                RequestOptions()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
            ).priority(Priority.IMMEDIATE).into(imgPDFTrendingVideoCover)

        // Overrides the holder's empty listener. The position is captured when the row is bound,
        // and the !! throws if no listener has been registered.
        holder.itemView.setOnClickListener { view ->
            mItemClickListener!!.onItemClick(
                view, position
            )
        }

    }


    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): TrendingVideo {
        return arrPost[position]
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        lateinit var imgPDFTrendingVideoCover: AppCompatImageView
        lateinit var tvPDFTrndingVideoTitle: AppCompatTextView

        init {
            imgPDFTrendingVideoCover = itemView.findViewById(R.id.imgPDFTrendingVideoCover)
            tvPDFTrndingVideoTitle = itemView.findViewById(R.id.tvPDFTrndingVideoTitle)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {

        }
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * Callers get the view that was tapped and its adapter position, and look the item up in their
     * own list.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
