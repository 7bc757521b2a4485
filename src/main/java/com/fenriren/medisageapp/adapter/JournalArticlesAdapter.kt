/*
 * Shows journal articles in a RecyclerView, one row per article with a cover image and a title.
 * The constructor fills the shared screen size in Constant if it is unset. onCreateViewHolder
 * inflates each row and onBindViewHolder fills it from arrPost, loading the cover with Glide. Only
 * a tap on the cover image reaches the listener registered through setOnItemClickListener, which
 * receives the row position.
 */
package com.fenriren.medisageapp.adapter

import android.annotation.SuppressLint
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
import com.fenriren.medisageapp.model.JournalArticlesModel
import java.util.ArrayList

class JournalArticlesAdapter(var act: Activity, private val arrPost: ArrayList<JournalArticlesModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnItemClickListener runs; a tap on a cover before then throws, because the
     * bind-time handler uses !!.
     */
    private var mItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    init {
        // Measures the screen only while either shared dimension is still zero or negative.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(act).inflate(R.layout.row_journal_articles_item, parent, false))
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holderParent: RecyclerView.ViewHolder, position: Int) {
        val dataResponse = getItem(position)
        val holder = holderParent as ItemHolder

        // The title is passed through L.toCamelCase, so the row shows the converted text rather
        // than the raw model value.
        holder.txtRowTrendingVideoTitle.text = L.toCamelCase(dataResponse.title)

        val requestOptions = RequestOptions().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
        // No separator is added here. For example, image_path "journals/" and imageName "b.jpg"
        // give imageUrl + "journals/b.jpg", so image_path must end with its own slash.
        Glide.with(act).load(RetrofitObject.imageUrl + dataResponse.image_path + dataResponse.imageName).apply(requestOptions).priority(Priority.IMMEDIATE).into(holder.imgRowTrendingVideoCover)

        // Only the cover reports clicks; taps on the title or row background do not reach the
        // listener.
        holder.imgRowTrendingVideoCover.setOnClickListener {
            mItemClickListener!!.onItemClick(it, position)
        }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    /**
     * Positions are supplied by RecyclerView and stay below getItemCount.
     */
    private fun getItem(position: Int): JournalArticlesModel {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    inner class ItemHolder(viewUser: View) : RecyclerView.ViewHolder(viewUser), View.OnClickListener {
        var imgRowTrendingVideoCover: AppCompatImageView
        var txtRowTrendingVideoTitle: AppCompatTextView

        init {
            imgRowTrendingVideoCover = viewUser.findViewById(R.id.img_Row_TrendingVideo_Cover)
            txtRowTrendingVideoTitle = viewUser.findViewById(R.id.txt_Row_TrendingVideo_Title)
            // Replaced by the listener set in onBindViewHolder each time the row is bound.
            imgRowTrendingVideoCover.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }


    }
}
