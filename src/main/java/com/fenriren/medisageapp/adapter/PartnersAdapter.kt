/*
 * Shows partner models in a RecyclerView in one of two layouts, chosen by the from string.
 * "Search" uses the episode row with a title, a description and a logo, and any other value uses a
 * partner row that shows only the logo. Glide loads each logo from RetrofitObject.imageUrl joined
 * with a folder path and the item's app_logo_image. Taps go to one OnItemClickListener, which
 * setOnItemClickListener must register before the first tap, because both tap handlers assert it
 * with !!.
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
import com.fenriren.medisageapp.model.PartnersModel

class PartnersAdapter(
    var act: Activity,
    private val arrPost: ArrayList<PartnersModel>,
    var from: String,
    var strVideoImagePath: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Constant.nWidth and nHeight are shared values. They are computed from the activity only when
     * either is zero or negative, so later adapters reuse them.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0)
            Constant.setHeightWidth(act)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The match is exact, so any other value, including a different letter case, falls to the
        // partner layout.
        return if (from == "Search") {
            val view: View =
                LayoutInflater.from(act).inflate(R.layout.row_episodes_item, parent, false)
            ItemSearchHolder(view)
        } else {
            val view: View =
                LayoutInflater.from(act).inflate(R.layout.row_partners_item, parent, false)
            ItemHolder(view)
        }
    }

    override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position)

        if (holder1 is ItemSearchHolder) {
            val itemSearchHolder: ItemSearchHolder = holder1
            itemSearchHolder.txtEpisodeTitle.text = model.title
            itemSearchHolder.txtEpisodeSubTitle.text = model.description
            // The play icon in the reused episode layout is hidden on every partner row.
            itemSearchHolder.imgEpisodePlay.visibility = View.GONE
            if (itemSearchHolder.imgEpisodeCover != null) {
                // With strVideoImagePath "logos" and app_logo_image "a.png", the URL is imageUrl +
                // "logos/a.png". Both the loading state and a failed load show the same
                // placeholder.
                Glide.with(act)
                    .load(RetrofitObject.imageUrl + strVideoImagePath + "/" + model.app_logo_image)
                    .apply(
                        RequestOptions()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                    )
                    .priority(Priority.IMMEDIATE)
                    .into(itemSearchHolder.imgEpisodeCover)
            }
            // This replaces the itemView listener that ItemSearchHolder's init set. Before
            // notifying, it writes the folder plus "/" (for example "logos/") into the tapped
            // item's path, so whatever the listener reads from the list carries that prefix.
            holder1.itemView.setOnClickListener { view ->
                arrPost[position].path = "$strVideoImagePath/"
                mItemClickListener!!.onItemClick(view, position)
            }
        } else {
            val itemHolder: ItemHolder = holder1 as ItemHolder
            if (itemHolder.img_Row_Partners != null) {
                // Nothing is inserted between path and file name, so path must already end with
                // its separator. A failed load falls back to the app logo instead of the
                // placeholder.
                Glide.with(act)
                    .load(RetrofitObject.imageUrl + model.path + model.app_logo_image)
                    .apply(
                        RequestOptions()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.ic_logo_new)
                    )
                    .priority(Priority.IMMEDIATE)
                    .into(itemHolder.img_Row_Partners)
            }
            // In this layout only the image takes taps. The position reported is the one captured
            // when the row was bound.
            itemHolder.img_Row_Partners.setOnClickListener { view ->
                mItemClickListener!!.onItemClick(view, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): PartnersModel {
        return arrPost[position]
    }

    /**
     * Its init points the image at an empty onClick, and every bind replaces that listener.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var img_Row_Partners: AppCompatImageView = itemView.findViewById(R.id.img_Row_Partners)
        override fun onClick(v: View) {

        }

        init {
            img_Row_Partners.setOnClickListener(this)
        }
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * It is nested rather than inner, so it keeps no reference to the adapter. The whole-row
     * listener it sets in init is replaced at bind time.
     */
    class ItemSearchHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var imgEpisodeCover: AppCompatImageView = itemView.findViewById(R.id.imgEpisodeCover)
        var imgEpisodePlay: AppCompatImageView = itemView.findViewById(R.id.imgEpisodePlay)
        var txtEpisodeTitle: AppCompatTextView = itemView.findViewById(R.id.txtEpisodeTitle)
        var txtEpisodeSubTitle: AppCompatTextView = itemView.findViewById(R.id.txtEpisodeSubTitle)
        override fun onClick(v: View) {
        }

        init {
            itemView.setOnClickListener(this)
        }
    }
}
