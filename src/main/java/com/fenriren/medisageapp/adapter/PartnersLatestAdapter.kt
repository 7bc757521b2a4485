/*
 * Feeds a RecyclerView with Video items, choosing one of three row layouts from the `from` string
 * given at construction. onCreateViewHolder picks the holder class from `from`, and
 * onBindViewHolder branches on that holder's runtime class to fill in the title, the description
 * and a cover image loaded by Glide. Taps go to one shared OnItemClickListener along with the
 * position that was bound. Creating the adapter also records the screen size in Constant if it has
 * not been stored yet.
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
import com.fenriren.medisageapp.model.partnersDetails.Video
import java.util.ArrayList

/**
 * `from` is compared with fixed strings in both create and bind; any value other than "Search" or
 * "ExpertDetails" gets the trending layout, including "Profile" and "LatestNewsLetter".
 */
class PartnersLatestAdapter(var act: Activity, private val arrPost: ArrayList<Video>, var from: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be set through setOnItemClickListener before a bound row is tapped, because every click
     * lambda dereferences it with !!.
     */
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * viewType is not consulted, so every row created by one adapter gets the holder class that
     * `from` selects.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View

        if (from.equals("Search")) {   //Search Page
            view = LayoutInflater.from(act).inflate(R.layout.row_search_video_item, parent, false)
            return ItemSearchHolder(view)
        } else if (from.equals("ExpertDetails")) {   //Experts Details
            view = LayoutInflater.from(act).inflate(R.layout.row_episodes_item, parent, false)
            return ItemExperthHolder(view)
        } else {
            view = LayoutInflater.from(act).inflate(R.layout.row_trending_item, parent, false)
        }

        return ItemHolder(view)
    }

    /**
     * Branching on the holder class rather than on `from` keeps the binding matched to the layout
     * that was actually inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is ItemHolder) {
            holder.txt_Row_TrendingVideo_Title.text = item.title
            // Both branches set visibility explicitly, so a recycled view never keeps the hidden
            // or shown state from an earlier bind.
            if (from.equals("Profile")) {   //Profile
                holder.txt_Row_TrendingVideo_Title.visibility = View.GONE
                holder.img_Row_TrendingVideo_Play.visibility = View.GONE
            } else if (from.equals("LatestNewsLetter")) {   //NewsLetter Details
                holder.txt_Row_TrendingVideo_Title.visibility = View.GONE
                holder.img_Row_TrendingVideo_Play.visibility = View.GONE
            } else {
                holder.txt_Row_TrendingVideo_Title.visibility = View.VISIBLE
                holder.img_Row_TrendingVideo_Play.visibility = View.VISIBLE
            }

            if (holder.img_Row_TrendingVideo_Cover != null) {
                // The URL is plain concatenation with no separator added. For example, base "B/",
                // path "p/" and name "n.jpg" give "B/p/n.jpg", so path must carry its own slashes.
                // The logo is shown both while loading and on error.
                Glide.with(act).load(RetrofitObject.imageUrl + item.path + item.imageName)
                        .apply(RequestOptions().placeholder(R.mipmap.ic_logo_new)
                                .error(R.mipmap.ic_logo_new)).into(holder.img_Row_TrendingVideo_Cover)
            }

            // This replaces the listener set in ItemHolder's init, so the holder's empty onClick
            // is never reached once a row is bound. `position` is the value captured at bind time.
            holder.img_Row_TrendingVideo_Cover.setOnClickListener { view -> mItemClickListener!!.onItemClick(view, position) }
        } else if (holder is ItemSearchHolder) {
            holder.txt_Row_AllVideo_Title.text = item.title
            holder.txt_Row_AllVideo_SubTitle.text = item.description

            if (holder.img_Row_AllVideo_Cover != null) {
                Glide.with(act).load(RetrofitObject.imageUrl + item.path + item.imageName)
                        .apply(RequestOptions().placeholder(R.mipmap.ic_logo_new)
                                .error(R.mipmap.ic_logo_new)).into(holder.img_Row_AllVideo_Cover)
            }

            holder.img_Row_AllVideo_Cover.setOnClickListener { view -> mItemClickListener!!.onItemClick(view, position) }
        } else if (holder is ItemExperthHolder) {
            holder.txtEpisodeTitle.text = item.title
            holder.txtEpisodeSubTitle.text = item.description

            if (holder.imgEpisodeCover != null) {
                Glide.with(act).load(RetrofitObject.imageUrl + item.path + item.imageName)
                        .apply(RequestOptions().placeholder(R.mipmap.ic_logo_new)
                                .error(R.mipmap.ic_logo_new)).into(holder.imgEpisodeCover)
            }

            // Expert rows react to a tap anywhere on the row, while the other two layouts react
            // only to their cover image.
            holder.itemView.setOnClickListener { view -> mItemClickListener!!.onItemClick(view, position) }
        }
    }

    override fun getItemCount(): Int = arrPost.size

    /**
     * Throws IndexOutOfBoundsException for a position outside arrPost; RecyclerView passes only
     * positions below getItemCount.
     */
    private fun getItem(position: Int): Video = arrPost[position]

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * Receives the tapped view and the adapter position it had when it was last bound.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    //Search Page
    class ItemSearchHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var img_Row_AllVideo_Cover: AppCompatImageView
        var img_Row_AllVideo_Play: AppCompatImageView
        var txt_Row_AllVideo_Title: AppCompatTextView
        var txt_Row_AllVideo_SubTitle: AppCompatTextView

        init {
            // The fields are non-null, so each id must exist in row_search_video_item for
            // construction to succeed.
            img_Row_AllVideo_Cover = itemView.findViewById(R.id.img_Row_AllVideo_Cover)
            img_Row_AllVideo_Play = itemView.findViewById(R.id.img_Row_AllVideo_Play)
            txt_Row_AllVideo_Title = itemView.findViewById(R.id.txt_Row_AllVideo_Title)
            txt_Row_AllVideo_SubTitle = itemView.findViewById(R.id.txt_Row_AllVideo_SubTitle)

            // onBindViewHolder overwrites this listener on every bind, so this holder's onClick
            // only applies before the first bind.
            img_Row_AllVideo_Cover.setOnClickListener(this)
        }

        override fun onClick(v: View) {}   //Search Page
    }

    //Profile, NewsLetter Details and other pages
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * ItemHolder is an inner class and keeps a reference to the adapter that created it.
         */
        var img_Row_TrendingVideo_Cover: AppCompatImageView
        var img_Row_TrendingVideo_Play: AppCompatImageView
        var txt_Row_TrendingVideo_Title: AppCompatTextView

        init {
            img_Row_TrendingVideo_Cover = itemView.findViewById(R.id.img_Row_TrendingVideo_Cover)
            img_Row_TrendingVideo_Play = itemView.findViewById(R.id.img_Row_TrendingVideo_Play)
            txt_Row_TrendingVideo_Title = itemView.findViewById(R.id.txt_Row_TrendingVideo_Title)

            img_Row_TrendingVideo_Cover.setOnClickListener(this)
        }

        override fun onClick(v: View) {}   //Profile, NewsLetter Details and other pages
    }

    //Experts Details Page
    class ItemExperthHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imgEpisodeCover: AppCompatImageView
        var imgEpisodePlay: AppCompatImageView
        var txtEpisodeTitle: AppCompatTextView
        var txtEpisodeSubTitle: AppCompatTextView

        init {
            imgEpisodeCover = itemView.findViewById(R.id.imgEpisodeCover)
            imgEpisodePlay = itemView.findViewById(R.id.imgEpisodePlay)
            txtEpisodeTitle = itemView.findViewById(R.id.txtEpisodeTitle)
            txtEpisodeSubTitle = itemView.findViewById(R.id.txtEpisodeSubTitle)
            // The whole row is registered here, and onBindViewHolder later replaces this
            // registration with the shared listener.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {}  //Experts Details
    }

    /**
     * Fills Constant's shared width and height only when either is still zero or negative, so
     * later adapters reuse the stored values.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {   // Set Height, Width
            Constant.setHeightWidth(act)
        }
    }
}
