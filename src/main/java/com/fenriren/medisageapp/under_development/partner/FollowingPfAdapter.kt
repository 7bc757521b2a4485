/*
 * Shows the forums a member follows as a RecyclerView list. Each row gets the forum's name as its
 * title and an image loaded with Glide, with a placeholder while it loads and the logo if it
 * fails. A click on a row goes to whichever OnItemClickListener was last passed to
 * setOnItemClickListener, along with the position the row was bound at. Creating the adapter also
 * fills Constant's screen size when either dimension is not yet positive.
 */
package com.fenriren.medisageapp.under_development.partner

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
import com.fenriren.medisageapp.model.partnersDetails.ForumsSubscribed

/**
 * Binds the forums the member follows to row_pf_following rows and forwards row clicks by
 * adapter position.
 */
class FollowingPfAdapter(
    var act: Activity,
    private val arrPost: ArrayList<ForumsSubscribed>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.row_pf_following, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        val holderr = holder as ItemHolder
        // A null name shows as an empty title instead of the text "null".
        holderr.tvFollowingPfTitle.text = data.name ?: ""

        val options = RequestOptions()
        options.placeholder(R.mipmap.placeholder)
        options.error(R.mipmap.ic_logo_new)
        // The image address is RetrofitObject.imageUrl, then the partner image folder, then the
        // item's imageName.
        Glide.with(act)
            .load(RetrofitObject.imageUrl + "/storage/images/partner/" + data.imageName)
            .apply(options)
            .priority(Priority.IMMEDIATE)
            .into(holderr.imgFollowingPf)

        // The listener is read when the click happens, so one set after binding still gets clicks,
        // and until one is set a click does nothing.
        holder.itemView.setOnClickListener { v -> this.mItemClickListener?.onItemClick(v, position) }
    }

    override fun getItemCount(): Int { return arrPost.size }

    private fun getItem(position: Int): ForumsSubscribed { return arrPost[position] }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvFollowingPfTitle: AppCompatTextView = itemView.findViewById(R.id.tvFollowingPfTitle)
        var imgFollowingPf: AppCompatImageView = itemView.findViewById(R.id.imgFollowingPf)
    }

    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
