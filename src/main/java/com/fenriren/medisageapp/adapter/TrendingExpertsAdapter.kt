/*
 * Binds a list of TrendingExpertModel items into a RecyclerView, choosing one of two row layouts
 * from the `from` string given at construction. onCreateViewHolder picks the holder type, and
 * onBindViewHolder checks that type to fill the matching views, load the image with Glide and
 * route row taps to the listener stored by setOnItemClickListener. That listener must be
 * registered before any row is tapped. The adapter reads the list it was given and never changes
 * it.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.TrendingExpertModel

class TrendingExpertsAdapter(
    var act: Activity,
    private val arrPost: ArrayList<TrendingExpertModel>,
    var from: String,
    var imagePath: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only through setOnItemClickListener; each bound row's tap handler dereferences it with
     * !!, so a tap before registration throws.
     */
    private var mItemClickListener: OnItemClickListener? = null

    init {
        // Screen size is shared static state in Constant, so it is filled in only when another
        // caller has not set a positive width and height yet.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The mode is fixed for the adapter's lifetime, so every row uses the same layout; any
        // value other than exactly "Search" gets the trending layout.
        if (from == "Search") {
            val view =
                LayoutInflater.from(act).inflate(R.layout.row_expert_item_sml, parent, false)
            return ItemSearchHolder(view)
        } else {
            val view =
                LayoutInflater.from(act).inflate(R.layout.row_trending_expert_item, parent, false)
            return ItemHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The holder's class tells which layout was inflated, so each branch touches only views
        // that exist in that layout.
        if (holder is ItemHolder) {

            holder.txt_Row_TrendingExpert_Title.text = L.toCamelCase(item.name)

            val img_Row_TrendingExpert = holder.img_Row_TrendingExpert

            // The trending branch joins the item's own path and file name with no separator, so
            // path must end with its own slash; for example, "experts/" and "a.png" give
            // "experts/a.png".
            Glide.with(act)
                .load(RetrofitObject.imageUrl + item.path + item.image_name).apply(
                    RequestOptions().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                ).priority(Priority.IMMEDIATE).into(img_Row_TrendingExpert)

            // Replaces the holder's own empty listener, because a view keeps only one click
            // listener. The position is captured at bind time, so it can be out of date if the
            // list changes without a rebind.
            holder.itemView.setOnClickListener { view ->
                mItemClickListener!!.onItemClick(
                    view,
                    position
                )
            }

        } else if (holder is ItemSearchHolder) {

            holder.txtEpisodeTitle.text = item.name
            // The description is parsed as HTML in legacy mode, so markup such as bold tags shows
            // as styled text, not as raw tags.
            holder.txtEpisodeSubTitle.text =
                HtmlCompat.fromHtml("" + item.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // The compact layout includes a play icon, which is always hidden in this adapter.
            holder.imgEpisodePlay.visibility = View.GONE

            val imgEpisodeCover = holder.imgEpisodeCover

            // Unlike the trending branch, this URL uses the adapter-wide imagePath plus "/" and
            // ignores the item's own path.
            Glide.with(act)
                .load(RetrofitObject.imageUrl + imagePath + "/" + item.image_name).apply(
                    RequestOptions().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                ).priority(Priority.IMMEDIATE).into(imgEpisodeCover)

            holder.itemView.setOnClickListener { view ->
                mItemClickListener!!.onItemClick(
                    view,
                    position
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): TrendingExpertModel {
        return arrPost[position]
    }

    /**
     * Declared inner, so it can reach adapter members, while ItemSearchHolder is a plain nested
     * class. Both look up their views once here so that binding does no lookups.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        lateinit var img_Row_TrendingExpert: AppCompatImageView
        lateinit var txt_Row_TrendingExpert_Title: AppCompatTextView

        init {
            img_Row_TrendingExpert = itemView.findViewById(R.id.img_Row_TrendingExpert)
            txt_Row_TrendingExpert_Title = itemView.findViewById(R.id.txt_Row_TrendingExpert_Title)
            itemView.setOnClickListener(this)
        }

        /**
         * This empty handler is replaced by the listener that onBindViewHolder installs on every
         * bind.
         */
        override fun onClick(v: View) {

        }
    }

    class ItemSearchHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        lateinit var imgEpisodeCover: AppCompatImageView
        lateinit var imgEpisodePlay: AppCompatImageView
        lateinit var txtEpisodeTitle: AppCompatTextView
        lateinit var txtEpisodeSubTitle: AppCompatTextView

        init {
            imgEpisodeCover = itemView.findViewById(R.id.imgEpisodeCover)
            imgEpisodePlay = itemView.findViewById(R.id.imgEpisodePlay)
            txtEpisodeTitle = itemView.findViewById(R.id.txtEpisodeTitle)
            txtEpisodeSubTitle = itemView.findViewById(R.id.txtEpisodeSubTitle)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }
    }

    /**
     * Stores a single listener; a later call replaces the earlier one. Rows that are already bound
     * pick up the new listener on their next tap, because the handler reads the field when it
     * runs.
     */
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
