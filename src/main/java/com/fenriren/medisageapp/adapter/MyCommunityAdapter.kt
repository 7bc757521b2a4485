/*
 * Fills a RecyclerView of community posts from a list of CommunityDataSingle, showing each one as
 * a row_trending_item with a cover image, a play icon and, unless from is "Profile", a title. The
 * from value is checked on every bind to decide whether the title shows. Glide loads the cover
 * from RetrofitObject.imageUrl plus the item's path and image name. Cover taps reach the listener
 * set with setOnItemClickListener, which must be registered before any tap.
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
import com.fenriren.medisageapp.model.CommunityDataSingle

import java.util.ArrayList

class MyCommunityAdapter(var act: Activity, private val arrPost: ArrayList<CommunityDataSingle>, var from:String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>()

{

    /**
     * Shared Constant screen dimensions are measured from the activity only while either one is
     * zero or negative.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    private var mItemClickListener: OnItemClickListener? = null



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(act).inflate(R.layout.row_trending_item, parent, false)
        return ItemHolder(v)
    }

    override fun onBindViewHolder(mholder: RecyclerView.ViewHolder, position: Int) {


        val item = getItem(position)


        val holder: ItemHolder = mholder as ItemHolder

        holder.txtRowTrendingVideoTitle.text = item.title




        // Only the exact value "Profile" hides the title. Both branches set both views on each
        // bind, because otherwise recycled holders would keep the visibility of a previous row.
        // The play icon ends up visible either way.
        if (from.equals("Profile")){

            holder.txtRowTrendingVideoTitle.visibility = View.GONE
            holder.imgRowTrendingVideoPlay.visibility = View.VISIBLE
        }else{
            holder.txtRowTrendingVideoTitle.visibility = View.VISIBLE
            holder.imgRowTrendingVideoPlay.visibility = View.VISIBLE
        }




        val img: AppCompatImageView = holder.imgRowTrendingVideoCover
        // Path and image name are joined with no separator, so imageUrl "A", path "p/" and
        // imageName "n.jpg" give "Ap/n.jpg"; the placeholder mipmap covers loading and failure.
        Glide.with(act).load("" + RetrofitObject.imageUrl + item.path + item.imageName)
            .apply(RequestOptions().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder))
           .priority(Priority.IMMEDIATE)
            .into(img)


            // This overrides the listener the holder set in init and reports the position captured
            // at this bind.
            holder.imgRowTrendingVideoCover.setOnClickListener { view: View -> mItemClickListener!!.onItemClick(view, position) }


    }

    private fun getItem(position: Int): CommunityDataSingle {
        return arrPost[position]
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    /**
     * Unlike the listeners in the other two adapters, this one declares view as non-null, so
     * implementations get the tapped cover view directly.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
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
         * Every lookup is cast to a non-null type, so the layout must contain all three ids or
         * creating the holder throws.
         */
        var txtRowTrendingVideoTitle: AppCompatTextView = itemView.findViewById<View>(R.id.txt_Row_TrendingVideo_Title) as AppCompatTextView
        var imgRowTrendingVideoCover: AppCompatImageView = itemView.findViewById<View>(R.id.img_Row_TrendingVideo_Cover) as AppCompatImageView
        var imgRowTrendingVideoPlay: AppCompatImageView = itemView.findViewById<View>(R.id.img_Row_TrendingVideo_Play) as AppCompatImageView
       

        init {

            imgRowTrendingVideoCover.setOnClickListener(this)

        }

        override fun onClick(v: View) {

        }
    }

}
