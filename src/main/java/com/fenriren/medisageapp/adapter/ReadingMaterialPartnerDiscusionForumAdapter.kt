/*
 * Shows partner reading-material entries as cards, each with a title and a cover image fetched by
 * Glide, and forwards taps on a card to an OnItemClickListener. A cover URL is built from
 * RetrofitObject.imageUrl, the imagePath given to the constructor and each item's imageName. The
 * shared Constant screen size is filled in on creation if it is unset. The caller keeps ownership
 * of arrPost, and the adapter only reads from it.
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
import com.fenriren.medisageapp.model.partnersDetails.ReadingMaterial

/**
 * All covers come from the same imagePath folder segment, which is fixed for the life of the
 * adapter because the URL is built from it on every bind.
 */
class ReadingMaterialPartnerDiscusionForumAdapter(
    var act: Activity,
    private val arrPost: ArrayList<ReadingMaterial>,
    var imagePath: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mItemClickListener: OnItemClickListener? = null

    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) Constant.setHeightWidth(act)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ItemHolder(
            LayoutInflater.from(act)
                .inflate(R.layout.row_pdf_reading_material_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as ItemHolder).txtPDFReadingMaterialTitle.text = L.toCamelCase(item.title)
        // The URL is the plain string joined as base + imagePath + "/" + imageName. With imagePath
        // "books" and imageName "a.png" it becomes imageUrl + "books/a.png". The placeholder shows
        // while the image loads and stays if the load fails, and IMMEDIATE priority moves these
        // requests ahead of lower-priority Glide work.
        Glide.with(act).load(RetrofitObject.imageUrl + imagePath + "/" + item.imageName).apply(
            RequestOptions().placeholder(R.mipmap.placeholder).error(
                R.mipmap.placeholder
            )
        ).priority(Priority.IMMEDIATE).into(holder.imgPDFReadingMaterialCover)

        // This listener replaces the one ItemHolder sets on itemView in its init block, so the
        // holder's empty onClick never runs once a row is bound. A listener must be registered
        // first, or the !! assertion throws on a tap.
        holder.itemView.setOnClickListener {
            mItemClickListener!!.onItemClick(it, position)
        }

    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): ReadingMaterial {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var imgPDFReadingMaterialCover: AppCompatImageView =
            itemView.findViewById(R.id.imgPDFReadingMaterialCover)
        var txtPDFReadingMaterialTitle: AppCompatTextView =
            itemView.findViewById(R.id.txtPDFReadingMaterialTitle)

        override fun onClick(v: View) {
        }

        init {
            // This only takes effect until onBindViewHolder installs its own listener on the same
            // view.
            itemView.setOnClickListener(this)
        }
    }
}
