/*
 * Shows a list of UpNext items as RecyclerView rows, using one of four row layouts chosen by the
 * `from` string passed at construction. onCreateViewHolder picks the layout and holder class from
 * `from`. onBindViewHolder then branches on the holder's type to fill the title, optional subtitle
 * and play icon. It loads the cover image with Glide from RetrofitObject.imageUrl plus a path plus
 * item.imageName, and forwards taps to the registered listener with the bound position. Set the
 * listener with setOnItemClickListener before rows can be tapped, because every click handler
 * asserts it is non-null.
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
import com.fenriren.medisageapp.model.video.UpNext

/**
 * The adapter reads arrPost by position and does not change it. strVideoImagePath sits between the
 * base URL and the image name in every layout except "Expert", which uses each item's own path.
 */
class EpisodesAdapter(
    var act: Activity,
    private val arrPost: ArrayList<UpNext>,
    var from: String, private var strVideoImagePath: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called.
     */
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Constant.nWidth and Constant.nHeight are shared static values. setHeightWidth is called only
     * while either of them is zero or negative.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0)
            Constant.setHeightWidth(act)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Mapping: "Search" gives the search row. "Series" gives the episodes row with
        // ItemExpertHolder. "Expert" gives the same episodes row with ItemExpertDetailHolder. Any
        // other value, such as "Profile", gives the trending row. viewType is ignored, so all rows
        // of one adapter share a layout.
        return when (from) {
            "Search" -> {
                val view = LayoutInflater.from(act)
                    .inflate(R.layout.row_search_video_item, parent, false);
                return ItemSearchHolder(view)
            }
            "Series" -> {
                val view =
                    LayoutInflater.from(act).inflate(R.layout.row_episodes_item, parent, false);
                return ItemExpertHolder(view)
            }
            "Expert" -> {
                val view =
                    LayoutInflater.from(act).inflate(R.layout.row_episodes_item, parent, false);
                return ItemExpertDetailHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(act).inflate(R.layout.row_trending_item, parent, false);
                return ItemHolder(view)
            }
        }
    }

    /**
     * The position is captured in each click lambda when the row is bound, so the listener
     * receives that bind-time index.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position);
        if (holder is ItemHolder) {
            holder.txtRowTrendingVideoTitle.text = L.toCamelCase(item.title)
            // On "Profile" only the cover is shown. Both branches set visibility explicitly so a
            // reused holder never keeps the other state.
            if (from == "Profile") {
                holder.txtRowTrendingVideoTitle.visibility = View.GONE
                holder.imgRowTrendingVideoPlay.visibility = View.GONE
            } else {
                holder.txtRowTrendingVideoTitle.visibility = View.VISIBLE
                holder.imgRowTrendingVideoPlay.visibility = View.VISIBLE
            }
            // Example: if strVideoImagePath is "videos/" and imageName is "a.jpg", the URL is
            // imageUrl + "videos/a.jpg". The placeholder is shown while loading and if the load
            // fails.
            Glide.with(act)
                .load(RetrofitObject.imageUrl + strVideoImagePath + item.imageName)
                .apply(RequestOptions().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder))
                .priority(Priority.IMMEDIATE).into(holder.imgRowTrendingVideoCover)
            // Replaces the holder's own cover listener set in its init, so the tap reaches the
            // adapter's listener instead.
            holder.imgRowTrendingVideoCover.setOnClickListener {
                mItemClickListener!!.onItemClick(it, position)
            }

        } else if (holder is ItemSearchHolder) {

            holder.txtRowAllVideoTitle.text = L.toCamelCase(item.title)
            holder.txtRowAllVideoSubtitle.text = item.description
            Glide.with(act)
                .load(RetrofitObject.imageUrl + strVideoImagePath + item.imageName)
                .apply(RequestOptions().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder))
                .priority(Priority.IMMEDIATE).into(holder.imgRowAllVideoCover)
            holder.imgRowAllVideoCover.setOnClickListener {
                mItemClickListener!!.onItemClick(it, position)
            }
        } else if (holder is ItemExpertDetailHolder) {
            holder.txtEpisodeTitle.text = L.toCamelCase(item.title)
            // This layout always hides the subtitle, whatever the item's description holds.
            holder.txtEpisodeSubTitle.visibility = View.GONE

            // Unlike the other branches, this URL uses item.path per item rather than the
            // adapter-wide strVideoImagePath.
            Glide.with(act)
                .load(RetrofitObject.imageUrl + item.path + item.imageName)
                .apply(RequestOptions().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder))
                .priority(Priority.IMMEDIATE).into(holder.imgEpisodeCover)
            holder.imgEpisodeCover.setOnClickListener {
                mItemClickListener!!.onItemClick(it, position)
            }
        } else if (holder is ItemExpertHolder) {
            holder.txtEpisodeTitle.text = L.toCamelCase(item.title)

            if (from == "Series") {
                holder.imgEpisodePlay.visibility = View.VISIBLE
            }
            // A null or empty description hides the subtitle. Otherwise the text is parsed as HTML
            // in legacy mode, so tags become styled text.
            if (!item.description.isNullOrEmpty()) {
                holder.txtEpisodeSubTitle.visibility = View.VISIBLE
                holder.txtEpisodeSubTitle.text =
                    HtmlCompat.fromHtml("" + item.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                holder.txtEpisodeSubTitle.visibility = View.GONE
            }
            Glide.with(act)
                .load(RetrofitObject.imageUrl + strVideoImagePath + item.imageName)
                .apply(RequestOptions().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder))
                .priority(Priority.IMMEDIATE).into(holder.imgEpisodeCover)

            // The whole row is clickable here, replacing the holder's own itemView listener from
            // init.
            holder.itemView.setOnClickListener {
                mItemClickListener!!.onItemClick(it, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    /**
     * An index outside 0 until arrPost.size throws IndexOutOfBoundsException.
     */
    private fun getItem(position: Int): UpNext {
        return arrPost[position]
    }

    /**
     * Receives the clicked view and the adapter position at the time the row was bound.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }


    /**
     * Holds one listener per adapter. A later call replaces the earlier one.
     */
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * This holder is inner and keeps a reference to the adapter, while the other three are nested.
     * Its init registers the holder itself as the cover's listener with an empty onClick, which
     * the bind step overrides.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        lateinit var imgRowTrendingVideoCover: AppCompatImageView
        lateinit var imgRowTrendingVideoPlay: AppCompatImageView
        lateinit var txtRowTrendingVideoTitle: AppCompatTextView


        init {
            imgRowTrendingVideoCover = itemView.findViewById(R.id.img_Row_TrendingVideo_Cover)
            imgRowTrendingVideoPlay = itemView.findViewById(R.id.img_Row_TrendingVideo_Play)
            txtRowTrendingVideoTitle = itemView.findViewById(R.id.txt_Row_TrendingVideo_Title)
            imgRowTrendingVideoCover.setOnClickListener(this)
        }

        override fun onClick(v: View) {}
    }

    /**
     * Holds the cover and two text views of the search row. The cover's empty listener from init
     * is replaced when the row is bound.
     */
    class ItemSearchHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        lateinit var imgRowAllVideoCover: AppCompatImageView
        lateinit var txtRowAllVideoTitle: AppCompatTextView
        lateinit var txtRowAllVideoSubtitle: AppCompatTextView


        init {
            imgRowAllVideoCover = itemView.findViewById(R.id.img_Row_AllVideo_Cover)
            txtRowAllVideoTitle = itemView.findViewById(R.id.txt_Row_AllVideo_Title)
            txtRowAllVideoSubtitle = itemView.findViewById(R.id.txt_Row_AllVideo_SubTitle)
            imgRowAllVideoCover.setOnClickListener(this)
        }

        override fun onClick(v: View) {}
    }

    /**
     * Uses the same layout and view ids as ItemExpertHolder. The separate type is what lets
     * onBindViewHolder hide the subtitle and build the URL from item.path for "Expert" rows.
     */
    class ItemExpertDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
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

        override fun onClick(v: View) {}
    }

    /**
     * Created only for "Series". Binding may show the play icon and an HTML subtitle, and the
     * row's empty listener from init is replaced with the adapter's listener.
     */
    class ItemExpertHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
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

        override fun onClick(v: View) {}
    }
}
