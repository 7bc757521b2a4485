/*
 * Shows TrendingVideo items in a RecyclerView, either as plain title rows or as thumbnail cards,
 * and lets them be filtered by title. Filtering never changes arrPost. countryFilterList holds the
 * rows on screen: item count and binding read it, and CustomFilter replaces it in publishResults
 * and then redraws. Taps go to the listener registered through setOnItemClickListener, which has
 * to be set before a row is tapped. Thumbnails are loaded with Glide from the Retrofit image base,
 * then imgPath, then the item's image name.
 */
package com.fenriren.medisageapp.under_development.partner

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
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
import java.util.Locale

/**
 * isList picks the layout used for every row. imgPath is joined between the image base URL and
 * each item's file name.
 */
class VideoPDfAdapter(var act: Activity, var arrPost: ArrayList<TrendingVideo>, private val imgPath: String, private val isList: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    private var mItemClickListener: OnItemClickListener? = null
    /**
     * The init block makes this the same list object as arrPost, so changes to arrPost show up
     * here until a filter result replaces it.
     */
    var countryFilterList = ArrayList<TrendingVideo>()
    private val filter: Filter
    override fun getFilter(): Filter {
        return filter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (isList) {
            val view = LayoutInflater.from(act).inflate(R.layout.list_item_video, parent, false)
            viewHolder = ItemHolder(view)
        } else {
            val view = LayoutInflater.from(act).inflate(R.layout.row_pdf_video_thumbnail, parent, false)
            viewHolder = ItemHolderThumbnail(view)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The position indexes the filtered list, not arrPost.
        val singlePostItemClick = countryFilterList[position]

        if (holder is ItemHolder) {
            holder.tvPDFVideoTitle.text = L.toCamelCase(singlePostItemClick.title)
            // The listener receives the item's id, not the adapter position, in its position
            // argument.
            holder.itemView.setOnClickListener { v:View ->
                mItemClickListener!!.onItemClick(
                        v,
                        singlePostItemClick.id,
                        singlePostItemClick.useExternalPlayer
                )
            }
        } else if (holder is ItemHolderThumbnail) {
            val vh = holder
            vh.tvPDFVideoTitle.setText(L.toCamelCase(singlePostItemClick.title))
            // Thumbnail rows always hide the play icon and the subtitle.
            vh.imgPDFVideoPlay.setVisibility(View.GONE)
            vh.tvPDFVideoSubTitle.setVisibility(View.GONE)
            val imageViewThumb: AppCompatImageView = vh.imgPDFVideoCover
            // For example, an imgPath of "thumbs/" and an imageName of "a.jpg" load the image base
            // followed by "thumbs/a.jpg". The placeholder shows while the image loads and if
            // loading fails.
            Glide.with(act)
                    .load(RetrofitObject.imageUrl + imgPath + singlePostItemClick.imageName)
                    .apply(RequestOptions()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)).priority(Priority.IMMEDIATE).into(imageViewThumb)
            vh.itemView.setOnClickListener { v:View ->
                mItemClickListener!!.onItemClick(
                        v,
                        singlePostItemClick.id,
                        singlePostItemClick.useExternalPlayer
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return countryFilterList.size
    }

    /**
     * This reads from the unfiltered arrPost, not from the list that is displayed.
     */
    fun getItem(position: Int): TrendingVideo {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, useExternalPlayer: String?)
    }

    /**
     * Matches by substring against arrPost and stores the matches in FilterResults. publishResults
     * then makes those matches the displayed list.
     */
    inner class CustomFilter(private val adapter: VideoPDfAdapter) : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            // The constraint and each title are lowercased with the default locale, so the match
            // ignores case. For example, "Heart" matches "Heart care basics".
            val constraint = constraint.toString().toLowerCase(Locale.getDefault())
            val results = FilterResults()
            var filtered: ArrayList<TrendingVideo>
            if (constraint.isNotEmpty()) {
                val filterList = ArrayList<TrendingVideo>()
                for (listAllVideos in arrPost) {
                    if (listAllVideos.title!!.toLowerCase(Locale.getDefault()).contains(constraint)) {
                        L.l("__________branch_filter:{" + listAllVideos.title!!.toLowerCase(Locale.getDefault()) + "}")
                        filterList.add(listAllVideos)
                    }
                }
                filtered = filterList
            } else {
                // An empty constraint returns arrPost itself, which brings back the full list.
                filtered = arrPost
            }
            results.values = filtered
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // This cast holds because performFiltering only ever stores an
            // ArrayList<TrendingVideo>.
            countryFilterList = results.values as ArrayList<TrendingVideo>
            adapter.notifyDataSetChanged()
        }

    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvPDFVideoTitle: AppCompatTextView

        override fun onClick(view: View) {}
        init {
            tvPDFVideoTitle = itemView.findViewById<View>(R.id.tvPDFVideoTitle) as AppCompatTextView
        }
    }

    inner class ItemHolderThumbnail(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imgPDFVideoCover: AppCompatImageView
        var imgPDFVideoPlay: AppCompatImageView
        var tvPDFVideoTitle: AppCompatTextView
        var tvPDFVideoSubTitle: AppCompatTextView
        override fun onClick(view: View) {}

        init {
            // This no-op listener is overwritten by the one onBindViewHolder sets on the same
            // itemView.
            itemView.setOnClickListener(this)
            imgPDFVideoCover = itemView.findViewById<View>(R.id.imgPDFVideoCover) as AppCompatImageView
            imgPDFVideoPlay = itemView.findViewById<View>(R.id.imgPDFVideoPlay) as AppCompatImageView
            tvPDFVideoTitle = itemView.findViewById<View>(R.id.tvPDFVideoTitle) as AppCompatTextView
            tvPDFVideoSubTitle = itemView.findViewById<View>(R.id.tvPDFVideoSubTitle) as AppCompatTextView
        }
    }

    init {
        countryFilterList = arrPost
        filter = CustomFilter(this)
        // Screen width and height in Constant are filled from the activity only while either one
        // is still zero or negative.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) Constant.setHeightWidth(act)
    }
}
