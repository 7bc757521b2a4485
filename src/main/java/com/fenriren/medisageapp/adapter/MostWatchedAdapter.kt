/*
 * Fills a RecyclerView of experts from a list of MostWatchedModel, giving one row per item with
 * the expert's name and an image loaded by Glide. The from string picks the row layout when rows
 * are created. Both layouts must hold the title and image ids, or the casts in ItemHolder fail. A
 * tap anywhere on a row passes its position to the listener from setOnItemClickListener, which has
 * to be registered before the first tap.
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
import com.fenriren.medisageapp.model.expert_newly_added.MostWatchedModel

import java.util.ArrayList

class MostWatchedAdapter(var act: Activity, private val arrPost: ArrayList<MostWatchedModel>, var from:String, var imagePath:String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>()

{

    /**
     * Shared Constant screen dimensions are measured only while either one is zero or negative.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    private var mItemClickListener: OnItemClickListener? = null



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This is an exact, case-sensitive match: only "MeetExpertAll" gets the circular row
        // layout, and any other value gets the standard expert row.
        if (from.equals("MeetExpertAll")){
            val v = LayoutInflater.from(act).inflate(R.layout.row_trending_expert_circle_item, parent, false)
            return ItemHolder(v)
        }else {
            val v = LayoutInflater.from(act).inflate(R.layout.row_trending_expert_item, parent, false)

            return ItemHolder(v)
        }
    }

    override fun onBindViewHolder(mholder: RecyclerView.ViewHolder, position: Int) {


        val item = getItem(position)


        val holder: ItemHolder = mholder as ItemHolder

        holder.txt_Row_TrendingExpert_Title.text =   item.name


        val img: AppCompatImageView? = holder.img_Row_TrendingExpert
        if (img != null) {
            // No separator is inserted, so imageUrl "A", path "p/" and image_name "n.jpg" give
            // "Ap/n.jpg"; any slash has to come from path itself.
            Glide.with(act).load("" +RetrofitObject.imageUrl + item.path +  item.image_name)
                .apply(RequestOptions().placeholder(R.mipmap.ic_logo_new).error(R.mipmap.ic_logo_new))
                .into(img)
        }



            // This is set on the whole itemView and replaces the holder's init listener; the
            // position reported is the one seen at this bind.
            holder.itemView.setOnClickListener { view: View -> mItemClickListener!!.onItemClick(view, position) }


    }

    private fun getItem(position: Int): MostWatchedModel {
        return arrPost[position]
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    /**
     * The type Item holder.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

        /**
         * Both views are cast to non-null types, so each layout chosen in onCreateViewHolder must
         * define both ids.
         */
        var txt_Row_TrendingExpert_Title: AppCompatTextView = itemView.findViewById<View>(R.id.txt_Row_TrendingExpert_Title) as AppCompatTextView;
        var img_Row_TrendingExpert: AppCompatImageView = itemView.findViewById<View>(R.id.img_Row_TrendingExpert) as AppCompatImageView


        init {

            itemView.setOnClickListener(this)

        }

        override fun onClick(v: View) {

        }
    }

}
