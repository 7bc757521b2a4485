/*
 * Shows SliderModel entries in a RecyclerView in one of three row layouts, chosen by the from
 * string given at construction, and reports taps to an outside listener. onCreateViewHolder picks
 * the holder type from from. onBindViewHolder then checks the holder's type to fill its texts and
 * play icon, and has Glide load the cover from RetrofitObject.imageUrl plus a path and the item's
 * image_name. Because from is fixed for each adapter, all rows of one adapter share one holder
 * type. The click listener must be set before any row is tapped.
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
import com.fenriren.medisageapp.model.SliderModel

/**
 * strVideoImagePath is the path segment placed between the base image URL and image_name for
 * Search, Series and Partner rows; other rows use each item's own path.
 */
class TrendingAdapter(var act: Activity, private val arrPost: ArrayList<SliderModel>, var from:String,private var strVideoImagePath:String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mItemClickListener: OnItemClickListener? = null

    init {
        if (Constant.nWidth<=0 || Constant.nHeight<=0) Constant.setHeightWidth(act)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is not used. "Search" gives ItemSearchHolder and "Series" gives
        // ItemExpertHolder, both on row_episodes_item. Any other value, including "Profile" and
        // "Partner", gives ItemHolder on row_trending_item.
        var holder: RecyclerView.ViewHolder
        if(from=="Search") {
            val view = LayoutInflater.from(act).inflate(R.layout.row_episodes_item, parent, false)
            holder=ItemSearchHolder(view)
        }else if(from=="Series") {
            val view = LayoutInflater.from(act).inflate(R.layout.row_episodes_item, parent, false)
            holder = ItemExpertHolder(view)
        } else{
            val view = LayoutInflater.from(act).inflate(R.layout.row_trending_item, parent, false)
            holder=ItemHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemCategoryModel = getItem(position)
        if(holder is ItemHolder){
        holder.txtRowTrendingVideoTitle.text = L.toCamelCase(itemCategoryModel.title)
        // On "Profile" rows the title is hidden. Both branches show the play icon, and setting
        // visibility on every bind resets whatever a recycled view held.
        if (from=="Profile"){
            holder.txtRowTrendingVideoTitle.visibility= View.GONE
            holder.imgRowTrendingVideoPlay.visibility=View.VISIBLE }
        else{
            holder.txtRowTrendingVideoTitle.visibility= View.VISIBLE
            holder.imgRowTrendingVideoPlay.visibility=View.VISIBLE
        }
        // For "Partner" the URL is imageUrl + strVideoImagePath + image_name. For other ItemHolder
        // rows it is imageUrl + path + image_name, so an item with path "p/" and image_name
        // "x.png" loads imageUrl followed by "p/x.png". The same placeholder shows while loading
        // and on failure.
        if(from=="Partner")
            Glide.with(act)
            .load(RetrofitObject.imageUrl + strVideoImagePath + itemCategoryModel.image_name)
            .apply(
                RequestOptions()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
            )
            .priority(Priority.IMMEDIATE)
            .into(holder.imgRowTrendingVideoCover)
        else
            Glide.with(act)
                .load(RetrofitObject.imageUrl + itemCategoryModel.path + itemCategoryModel.image_name)
                .apply(
                    RequestOptions()
                        .placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.placeholder)
                )
                .priority(Priority.IMMEDIATE)
                .into(holder.imgRowTrendingVideoCover)

        // Only the cover image is clickable on these rows. The listener gets the position captured
        // at this bind and must already be set, as it is dereferenced with !!.
        holder.imgRowTrendingVideoCover.setOnClickListener { view ->
            mItemClickListener!!.onItemClick(
                view,
                position
            )
        }
        }
        else if(holder is ItemSearchHolder){
            // Search rows show the play icon, hide the subtitle and always build the image URL
            // from strVideoImagePath.
            holder.txtEpisodeTitle.text = itemCategoryModel.title
            holder.imgEpisodePlay.visibility=View.VISIBLE
            holder.txtEpisodeSubTitle.visibility=View.GONE
            Glide.with(act)
                .load(RetrofitObject.imageUrl + strVideoImagePath + itemCategoryModel.image_name)
                .apply(
                    RequestOptions()
                        .placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.placeholder)
                )
                .priority(Priority.IMMEDIATE)
                .into(holder.imgEpisodeCover)
            // On these rows the whole row, not just the cover, reports the tap.
            holder.itemView.setOnClickListener { view ->
                mItemClickListener!!.onItemClick(
                    view,
                    position
                )
            }
        }
        else if(holder is ItemExpertHolder){
            holder.txtEpisodeTitle.text = itemCategoryModel.title
            if (from=="Series"){
                holder.imgEpisodePlay.visibility= View.VISIBLE
            }
            // The description is parsed as HTML in legacy mode, so its markup shows as styled text
            // in the subtitle.
            holder.txtEpisodeSubTitle.text = HtmlCompat.fromHtml(itemCategoryModel.description + "", HtmlCompat.FROM_HTML_MODE_LEGACY)
            Glide.with(act)
                .load(RetrofitObject.imageUrl + strVideoImagePath + itemCategoryModel.image_name)
                .apply(
                    RequestOptions()
                        .placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.placeholder)
                )
                .priority(Priority.IMMEDIATE)
                .into(holder.imgEpisodeCover)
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

    private fun getItem(position: Int): SliderModel {
        return arrPost[position]
    }

    /**
     * Must be called before any row is tapped, as the click handlers set at bind time require a
     * listener.
     */
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imgRowTrendingVideoCover: AppCompatImageView = itemView.findViewById(R.id.img_Row_TrendingVideo_Cover)
        var imgRowTrendingVideoPlay: AppCompatImageView = itemView.findViewById(R.id.img_Row_TrendingVideo_Play)

        var txtRowTrendingVideoTitle: AppCompatTextView = itemView.findViewById(R.id.txt_Row_TrendingVideo_Title)

        override fun onClick(v: View) {
        }

        init {
            imgRowTrendingVideoCover.setOnClickListener(this)
        }
    }

    /**
     * Nested rather than inner, as it uses nothing from the adapter; created only when from is
     * "Search".
     */
    class ItemSearchHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imgEpisodeCover: AppCompatImageView = itemView.findViewById(R.id.imgEpisodeCover)
        var imgEpisodePlay: AppCompatImageView = itemView.findViewById(R.id.imgEpisodePlay)
        var txtEpisodeTitle: AppCompatTextView =itemView.findViewById(R.id.txtEpisodeTitle)
        var txtEpisodeSubTitle:AppCompatTextView =itemView.findViewById(R.id.txtEpisodeSubTitle)
        override fun onClick(v: View) {
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    /**
     * Has the same views as ItemSearchHolder, but is bound with a subtitle taken from the
     * description; created only when from is "Series".
     */
    class ItemExpertHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imgEpisodeCover: AppCompatImageView = itemView.findViewById(R.id.imgEpisodeCover)
        var imgEpisodePlay: AppCompatImageView = itemView.findViewById(R.id.imgEpisodePlay)
        var txtEpisodeTitle: AppCompatTextView =itemView.findViewById(R.id.txtEpisodeTitle)
        var txtEpisodeSubTitle:AppCompatTextView =itemView.findViewById(R.id.txtEpisodeSubTitle)
        override fun onClick(v: View) {
        }

        init {
            itemView.setOnClickListener(this)
        }
    }
}
