/*
 * Shows SliderModel items in row_trending_item rows, each with a formatted title and a Glide cover
 * image. The play icon view is looked up but never changed here. Items are read by position from
 * the caller's list. A cover tap reports its position to the listener given to
 * setOnItemClickListener, which has to be registered before any tap.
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
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.connection.RetrofitObject
import com.fenriren.medisageapp.model.SliderModel

class NewReleasesAdapter(
    var act: Activity,
    private val arrPost: ArrayList<SliderModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called. The !! in the cover handler then throws
     * on a tap.
     */
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Runs Constant.setHeightWidth only if either shared dimension is not yet positive.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(act).inflate(R.layout.row_trending_item, parent, false)
        return ItemHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position)
        val mainHolder = holder as ItemHolder
        // The title is passed through L.toCamelCase before display.
        mainHolder.txt_Row_TrendingVideo_Title.text = L.toCamelCase(model.title)
        mainHolder.img_Row_TrendingVideo_Cover?.run {
            var options = RequestOptions()
            // The same placeholder drawable is used while loading and after a failed load.
            options = options.placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
            // Plain string concatenation using the image_name field. With path "x/" and image_name
            // "y.png" the result is imageUrl + "x/y.png".
            val finalCoverUrl = RetrofitObject.imageUrl + model.path + model.image_name
            Glide.with(act)
                .load(finalCoverUrl)
                .apply(options)
                .priority(Priority.IMMEDIATE)
                .into(mainHolder.img_Row_TrendingVideo_Cover)
        }
        // Overrides the holder's own listener and passes on the position as it was at this bind.
        mainHolder.img_Row_TrendingVideo_Cover.setOnClickListener { view ->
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
        var txt_Row_TrendingVideo_Title: AppCompatTextView =
            itemView.findViewById(R.id.txt_Row_TrendingVideo_Title)
        var img_Row_TrendingVideo_Cover: AppCompatImageView =
            itemView.findViewById(R.id.img_Row_TrendingVideo_Cover)
        var img_Row_TrendingVideo_Play: AppCompatImageView =
            itemView.findViewById(R.id.img_Row_TrendingVideo_Play)

        init {
            img_Row_TrendingVideo_Cover.setOnClickListener(this)
        }

        /**
         * Empty on purpose, since onBindViewHolder swaps in its own listener for the cover.
         */
        override fun onClick(v: View) {}
    }

    /**
     * Indexes arrPost directly. Indexes outside its bounds throw IndexOutOfBoundsException.
     */
    private fun getItem(position: Int): SliderModel {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }


}
