/*
 * Lists NewExpert entries in row_trending_expert_item rows, each showing the expert's name and a
 * Glide-loaded image. Entries come from the caller's list by position. A tap on the image sends
 * that position to the listener set by setOnItemClickListener, which must be in place before the
 * first tap.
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
import com.fenriren.medisageapp.model.profile.NewExpert

class NewlyAddedAdapter(
    var act: Activity,
    private val arrPost: ArrayList<NewExpert>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null by default. The image click handler uses !!, so tapping before setOnItemClickListener
     * throws.
     */
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Constant.setHeightWidth is called only when nWidth or nHeight is zero or below.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(act).inflate(R.layout.row_trending_expert_item, parent, false)
        return ItemHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val model = getItem(position)
        val mainHolder = holder as ItemHolder
        mainHolder.txt_Row_TrendingExpert_Title.text = model.name
        mainHolder.img_Row_TrendingExpert?.run {
            var options = RequestOptions()
            options = options.placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
            // No separator is inserted, so path "e/" with imageName "p.jpg" gives imageUrl +
            // "e/p.jpg".
            val finalCoverUrl = RetrofitObject.imageUrl + model.path + model.imageName
            Glide.with(act)
                .load(finalCoverUrl)
                .apply(options)
                .priority(Priority.IMMEDIATE)
                .into(mainHolder.img_Row_TrendingExpert!!)
        }
        // Takes the place of the listener set in ItemHolder init and reports the position bound
        // here.
        mainHolder.img_Row_TrendingExpert.setOnClickListener { view ->
            mItemClickListener!!.onItemClick(
                view,
                position
            )
        }


    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var txt_Row_TrendingExpert_Title: AppCompatTextView =
            itemView.findViewById(R.id.txt_Row_TrendingExpert_Title)
        var img_Row_TrendingExpert: AppCompatImageView =
            itemView.findViewById(R.id.img_Row_TrendingExpert)

        init {
            img_Row_TrendingExpert.setOnClickListener(this)
        }

        /**
         * Does nothing, because the bind step replaces this listener.
         */
        override fun onClick(v: View) {}
    }

    /**
     * Uses the caller's list as given. Out-of-range positions throw IndexOutOfBoundsException.
     */
    private fun getItem(position: Int): NewExpert {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }


}
