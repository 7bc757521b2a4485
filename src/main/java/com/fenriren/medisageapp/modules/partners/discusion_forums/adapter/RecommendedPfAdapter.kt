/*
 * Displays a list of OtherForum entries as recommended forum rows, each with a title, an
 * HTML-rendered description, three counters and an image loaded with Glide. onCreateViewHolder
 * inflates each row, and onBindViewHolder fills it from arrPost and passes taps to a single
 * OnItemClickListener along with the row position. setOnItemClickListener must be called before
 * any row is tapped, because both click handlers dereference the listener with !!. Creating the
 * adapter also stores the screen size in Constant if it has not been set yet.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums.adapter

import android.app.Activity
import android.text.Html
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
import com.fenriren.medisageapp.model.partnersDetails.OtherForum

class RecommendedPfAdapter(
    var act: Activity,
    private val arrPost: ArrayList<OtherForum>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.row_pf_recommended, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        val holderr = holder as ItemHolder
        holderr.tvRecommendedPfTitle.text = data.name

       // An empty description still clears the text, because a recycled holder would otherwise
       // keep the previous row's description. Html.fromHtml runs only on non-empty content.
       if (data.description.isNullOrEmpty() ){
           holderr.tvRecommendedPfDesc.text = ""
       }else {
           holderr.tvRecommendedPfDesc.text = Html.fromHtml(data.description)
       }

        // The counts appear as plain numbers, so 1200 followers shows as "1200".
        holderr.tvRecommendedPfFollowers.text = data.followers.toString()
        holderr.tvRecommendedPfVideos.text = data.videoCount.toString()
        holderr.tvFollowingPfPfAnswer.text = data.repliesCount.toString()

        // Glide shows the placeholder while the image loads and the logo if the request fails.
        holderr.imgRecommendedPf?.let {
            // Glide Work
            val options = RequestOptions()
                options.placeholder(R.mipmap.placeholder)
                options.error(R.mipmap.ic_logo_new)

                // The image URL is imageUrl, then "/storage/images/partner/", then the image name.
                // Glide.with(act) ties the request to the activity's lifecycle.
                Glide.with(act)
                    .load(RetrofitObject.imageUrl+"/storage/images/partner/"+  data.imageName) // image url
                    .apply(options)
                    .priority(Priority.IMMEDIATE)
                    .into(it)
        }
        // The listener receives the position captured when the row was last bound.
        holder.itemView.setOnClickListener { v -> this.mItemClickListener!!.onItemClick(v, position) }
        holderr.tvRecommendedPfFOllow.setOnClickListener { v -> this.mItemClickListener!!.onItemFollowClick(v, position) }

    }

    override fun getItemCount(): Int { return arrPost.size }

    private fun getItem(position: Int): OtherForum { return arrPost[position]}

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var tvRecommendedPfTitle: AppCompatTextView = itemView.findViewById(R.id.tvRecommendedPfTitle)
        var imgRecommendedPf: AppCompatImageView = itemView.findViewById(R.id.imgRecommendedPf)
        var tvRecommendedPfDesc: AppCompatTextView = itemView.findViewById(R.id.tvRecommendedPfDesc)
        var tvRecommendedPfFollowers: AppCompatTextView = itemView.findViewById(R.id.tvRecommendedPfFollowers)
        var tvRecommendedPfVideos: AppCompatTextView = itemView.findViewById(R.id.tvRecommendedPfVideos)
        var tvRecommendedPfFOllow: AppCompatTextView = itemView.findViewById(R.id.tvRecommendedPfFOllow)
        var tvFollowingPfPfAnswer: AppCompatTextView = itemView.findViewById(R.id.tvFollowingPfPfAnswer)

        override fun onClick(v: View) {

        }
    }

    init {
        // Screen dimensions are computed only when a stored value is zero or negative.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * onItemFollowClick fires only for the follow label, and onItemClick fires for the rest of the
     * row.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
        fun onItemFollowClick(view: View?, position: Int)
    }
}
