/*
 * Renders mixed search results in a RecyclerView, using one row layout for every result and
 * choosing per row, from the item's tableName, which heading, type label and image URL to show.
 * Video, live event, community and partner results fill the cover-image block, while experts
 * switch to a separate expert image block. Each image URL joins the shared search base URL with
 * the item's path and file name and is loaded through Glide with a placeholder. Row taps are
 * passed with their position to the listener given through setOnItemClickListener, which must be
 * set before any row is tapped.
 */
package com.fenriren.medisageapp.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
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
import com.fenriren.medisageapp.model.search.SearchNewModel

class SearchAdapter(
    var act: Activity,
    private val arrPost: ArrayList<SearchNewModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives row taps; it stays null until setOnItemClickListener is called.
     */
    private var mItemClickListener: OnItemClickListener? = null


    /**
     * Fills the shared screen width and height in Constant when either is still zero or negative,
     * so the measurement is taken only when it is not already set.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0)
            Constant.setHeightWidth(act)
    }

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the same layout and holder, whatever its result type; inflating with
        // attachToRoot false lets RecyclerView attach the view itself.
        val view = LayoutInflater.from(act)
            .inflate(
                R.layout.row_search_item,
                parent, false
            )
        return ItemSearchHolder(
            view
        )
    }

    @SuppressLint("SetTextI18n")
    @Override
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        if (holder is ItemSearchHolder) {

            // Holders are recycled, so each branch below sets both containers and the play icon
            // again rather than relying on the previous row's state; the subtitle is hidden for
            // every row.
            holder.txtEpisodeSubTitle.visibility = View.GONE

            if (item.tableName == "videos") {
                holder.rlVideo.visibility = View.VISIBLE
                holder.flExpert.visibility = View.GONE
                holder.imgEpisodePlay.visibility = View.VISIBLE
                holder.txtEpisodeTitle.text = L.toCamelCase(item.title)
                holder.txtSearchType.text = act.getString(R.string.video)
                // The path and file name are appended straight to the base URL with no separator
                // added, unlike the community, expert and partner branches, which insert a slash
                // between them.
                Glide.with(act)
                    .load(RetrofitObject.searchImageUrl + item.videoImagePath + item.imageName)
                    .apply(RequestOptions().placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.placeholder))
                    .priority(Priority.IMMEDIATE)
                    .into(holder.imgEpisodeCover)
            }
            if (item.tableName == "live_events") {
                holder.rlVideo.visibility = View.VISIBLE
                holder.flExpert.visibility = View.GONE
                holder.txtEpisodeTitle.text = L.toCamelCase(item.title)
                holder.txtSearchType.text = act.getString(R.string.live_event)
                holder.imgEpisodePlay.visibility = View.GONE
                Glide.with(act)
                    .load(RetrofitObject.searchImageUrl + item.thumbnailImagePath + item.thumbnailImage)
                    .apply(RequestOptions().placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.placeholder))
                    .priority(Priority.IMMEDIATE)
                    .into(holder.imgEpisodeCover)
            }
            // Only communities and experts form an if/else-if pair, while the other types are
            // separate ifs; because each test compares against a different tableName value, at
            // most one branch runs for a row.
            if (item.tableName == "communities") {
                holder.rlVideo.visibility = View.VISIBLE
                holder.flExpert.visibility = View.GONE
                holder.txtEpisodeTitle.text = L.toCamelCase(item.title)
                holder.txtSearchType.text = act.getString(R.string.community)
                holder.imgEpisodePlay.visibility = View.GONE
                Glide.with(act)
                    .load(RetrofitObject.searchImageUrl + item.communityImagePath + "/"+item.logoImage)
                    .apply(RequestOptions().placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.placeholder))
                    .priority(Priority.IMMEDIATE)
                    .into(holder.imgEpisodeCover)
            } else if (item.tableName == "experts") {
                // Experts show only the expert image block, use name rather than title as the
                // heading, and load their picture into imgExpert instead of the cover.
                holder.rlVideo.visibility = View.GONE
                holder.flExpert.visibility = View.VISIBLE
                holder.txtEpisodeTitle.text = L.toCamelCase(item.name)
                holder.txtSearchType.text = act.getString(R.string.expert)
                holder.imgEpisodePlay.visibility = View.GONE
                Glide.with(act)
                    .load(RetrofitObject.searchImageUrl + item.expertImagePath + "/"+item.imageName)
                    .apply(RequestOptions().placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.placeholder))
                    .priority(Priority.IMMEDIATE)
                    .into(holder.imgExpert)
            }
            if (item.tableName == "partners") {
                holder.rlVideo.visibility = View.VISIBLE
                holder.flExpert.visibility = View.GONE
                holder.txtEpisodeTitle.text = L.toCamelCase(item.title)
                holder.txtSearchType.text = act.getString(R.string.partner)
                holder.imgEpisodePlay.visibility = View.GONE
                Glide.with(act)
                    .load(RetrofitObject.searchImageUrl + item.partnerDocumentPath + "/"+item.logoImage)
                    .apply(RequestOptions().placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.placeholder))
                    .priority(Priority.IMMEDIATE)
                    .into(holder.imgEpisodeCover)
            }

            // This replaces the holder's own empty listener from its init, because a view keeps a
            // single click listener. The position is captured at bind time, and the !! throws a
            // NullPointerException if no listener has been set.
            holder.itemView.setOnClickListener {
                mItemClickListener!!.onItemClick(it, position)
            }

        }
    }


    @Override
    override fun getItemCount(): Int {
        return arrPost.size
    }

    /**
     * Indexes arrPost directly, so a position outside 0 until size throws
     * IndexOutOfBoundsException.
     */
    private fun getItem(position: Int): SearchNewModel {
        return arrPost[position]
    }

    /**
     * Looks up every child view once when the holder is created, so binding only assigns values.
     */
    class ItemSearchHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) ,View.OnClickListener{
        var imgEpisodeCover: AppCompatImageView = itemView.findViewById(R.id.imgEpisodeCover)
        var imgEpisodePlay: AppCompatImageView = itemView.findViewById(R.id.imgEpisodePlay)
        var imgExpert: AppCompatImageView = itemView.findViewById(R.id.imgExpert)
        var txtEpisodeTitle: AppCompatTextView = itemView.findViewById(R.id.txtEpisodeTitle)
        var txtEpisodeSubTitle: AppCompatTextView = itemView.findViewById(R.id.txtEpisodeSubTitle)
        var txtSearchType: AppCompatTextView = itemView.findViewById(R.id.txtSearchType)
        var rlVideo: RelativeLayout = itemView.findViewById(R.id.rlVideo)
        var flExpert: FrameLayout = itemView.findViewById(R.id.flExpert)



        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {

        }
    }


    /**
     * Callback for row taps, given the tapped view and the position the row had when it was bound.
     */
    open interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }
}
