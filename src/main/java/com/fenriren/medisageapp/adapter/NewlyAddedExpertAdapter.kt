/*
 * Shows a list of NewlyAddedModel entries as rows with a name and a remote image, in one of two
 * row layouts chosen by the from string. onCreateViewHolder inflates the layout, and
 * onBindViewHolder fills the ItemHolder and passes a row tap on to the registered
 * OnItemClickListener. The adapter keeps the list it was given and reads it by position.
 * setOnItemClickListener has to be called before any row is tapped, because the tap handler
 * dereferences the listener with !!.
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
import com.fenriren.medisageapp.model.expert_newly_added.NewlyAddedModel
import java.util.ArrayList

class NewlyAddedExpertAdapter(
    var act: Activity,
    private val arrPost: ArrayList<NewlyAddedModel>,
    var from: String,
    var imagePath: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mItemClickListener: OnItemClickListener? = null

    init {
        // The shared screen size in Constant is filled from this activity only when either stored
        // dimension is zero or negative.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the exact value MeetExpertAll selects the circular row layout; any other value,
        // including one in different letter case, gets the standard row. Both layouts must contain
        // the two ids that ItemHolder looks up.
        return if (from == "MeetExpertAll")
            ItemHolder(
                LayoutInflater.from(act)
                    .inflate(R.layout.row_trending_expert_circle_item, parent, false)
            )
        else
            ItemHolder(
                LayoutInflater.from(act).inflate(R.layout.row_trending_expert_item, parent, false)
            )

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The position reported on a tap is the one captured here at bind time. The listener set
        // below replaces the one from ItemHolder's init, because a View keeps only one click
        // listener.
        val newslyAddedModel = getItem(position)
        (holder as ItemHolder).txt_Row_TrendingExpert_Title.text = newslyAddedModel.name

        //For Image
        holder.img_Row_TrendingExpert?.let {
            // The URL is a plain join of the base URL, the path and the file name with no
            // separator added, so the path must carry its own slashes. The logo shows while
            // loading and also when the load fails.
            Glide.with(act)
                .load(RetrofitObject.imageUrl + newslyAddedModel.path + newslyAddedModel.imageName)
                .apply(
                    RequestOptions()
                        .placeholder(R.mipmap.ic_logo_new)
                        .error(R.mipmap.ic_logo_new)
                )
                .into(it)
        }

        /*On Row Click*/
        holder.itemView.setOnClickListener { view -> mItemClickListener!!.onItemClick(view, position) }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): NewlyAddedModel {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * The findViewById results are assigned to non-null types, so a layout without these ids
         * fails as soon as the holder is created.
         */
        var img_Row_TrendingExpert: AppCompatImageView = itemView.findViewById(R.id.img_Row_TrendingExpert)
        var txt_Row_TrendingExpert_Title: AppCompatTextView = itemView.findViewById(R.id.txt_Row_TrendingExpert_Title)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }
    }

    /**
     * Receives the tapped row view and the adapter position it had when it was bound.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
