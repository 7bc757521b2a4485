/*
 * Shows a horizontal or grid RecyclerView of picked bitmaps followed by one trailing "add image"
 * row. getItemCount reserves the extra slot. getItemViewType marks the position equal to the list
 * size as the footer, so onCreateViewHolder inflates the footer layout there and the image-row
 * layout everywhere else. Taps on the footer's card are forwarded to the OnItemClickListener.
 * setOnItemClickListener must be called before the footer can be tapped.
 */
package com.fenriren.medisageapp.modules.cases

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant

/**
 * arrPost is read on every bind and count call, so changes to the caller's list show up once the
 * adapter is notified.
 */
class CasesAddMultipleImagesAdapter(var act : Activity, private val arrPost : ArrayList<Bitmap>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type tags returned by getItemViewType and checked in onCreateViewHolder.
     */
    companion object {
        private const val TYPE_FOOTER = 1
        private const val TYPE_ITEM = 2
    }

    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Screen dimensions in Constant are computed once, only when either is still unset (zero or
     * negative).
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    /**
     * The footer gets row_add_image, and any other type gets row_add_multiple_images_item with an
     * ItemHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_FOOTER) {
            val view: View =
                LayoutInflater.from(act).inflate(R.layout.row_add_image, parent, false)
            holder = FooterViewHolder(view)
        } else {
            val view: View =
                LayoutInflater.from(act).inflate(R.layout.row_add_multiple_images_item, parent, false)
            holder = ItemHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is FooterViewHolder) {

            //set data here

            if (arrPost.size == 0) {
                holder.cardAddImage.visibility = View.VISIBLE
            } else {
                holder.cardAddImage.visibility = View.VISIBLE
            }

            // For the footer, position always equals arrPost.size, so the listener receives the
            // index where a new image would go.
            holder.cardAddImage.setOnClickListener {
                mItemClickListener!!.onItemClick(it, position)

            }

        } else {
            //set data here
            if (holder is ItemHolder) {

                if (arrPost.size == 0) {
                    holder.imgAddMultipleImages.visibility = View.GONE
                }
                // Item positions run from 0 to arrPost.size - 1, so this index is always inside
                // the list.
                holder.imgAddMultipleImages.setImageBitmap(arrPost[position])
            }
        }
    }

    /**
     * With 3 bitmaps, positions 0–2 are TYPE_ITEM and position 3 is TYPE_FOOTER.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == arrPost.size) {
            return TYPE_FOOTER
        }
        return TYPE_ITEM
    }

    /**
     * An empty list gives 1 (only the footer), and 4 bitmaps give 5.
     */
    override fun getItemCount(): Int {

        // one extra row for the "add image" footer
        return if (arrPost.size == 0) {
            arrPost.size + 1
        } else if (arrPost.size > 0) {
            arrPost.size + 1
        } else {
            0
        }
    }

    /**
     * Holds the image view that shows one bitmap from arrPost.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var imgAddMultipleImages: AppCompatImageView

        init {
            imgAddMultipleImages = itemView.findViewById(R.id.imgAddMultipleImages)
        }

        override fun onClick(v: View) {

        }
    }

    /**
     * Holds the add-image icon and its card. Card taps are wired in onBindViewHolder, not through
     * this holder's onClick.
     */
    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var addImage: AppCompatImageView
        var cardAddImage: CardView

        init {
            addImage = itemView.findViewById(R.id.addImage)
            cardAddImage = itemView.findViewById(R.id.cardAddImage)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }
    }

    /**
     * Implemented by the host screen to react to a tap on the add-image footer.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }
}
