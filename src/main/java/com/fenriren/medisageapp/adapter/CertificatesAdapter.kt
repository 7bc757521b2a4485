/*
 * Lists certificates in a RecyclerView, reusing the episode row layout to show each title, date
 * and cover image, with the cover loaded by Glide from imgPath. onBindViewHolder also works out a
 * local folder and file name for each certificate from its title and pdfPath. Row taps go to the
 * listener set through setOnItemClickListener, which must be set before any row is tapped. The
 * shared screen size in Constant is filled in at construction if it is not yet known.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.os.Environment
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
import com.fenriren.medisageapp.model.certificates.CertificatesList
import java.io.File

class CertificatesAdapter(var act: Activity, private val arrPost: ArrayList<CertificatesList>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null
    private var apkStorage: File? = null
    private var outputFile: File? = null
    init {
        // setHeightWidth runs only when either stored dimension is zero or negative, so a size
        // that is already set is kept.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.row_episodes_item, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        L.l("__________downloadImageName:" + item.imgPath)
        L.l("__________downloadedPath:" + item.pdfPath)
        var filename = ""
        // The extension comes from pdfPath and the base name from the title, with the extensions
        // checked in this order. For example, the title "Course" with a pdfPath ending in "x.png"
        // gives "Course.png". If no extension matches, filename keeps its initial value.
        if (item.pdfPath.contains(".pdf")) {
            filename = item.title + ".pdf"
        } else if (item.pdfPath.contains(".jpg")) {
            filename = item.title + ".jpg"
        } else if (item.pdfPath.contains(".png")) {
            filename = item.title + ".png"
        } else if (item.pdfPath.contains(".jpeg")) {
            filename = item.title + ".jpeg"
        }
        // The folder sits directly under the external storage root, and outputFile is that folder
        // joined with the file name.
        apkStorage = File(
            Environment.getExternalStorageDirectory()
                .toString() + "/Certificates-MediSage"
        )
        outputFile = File(apkStorage, filename)
        (holder as ItemHolder).imgEpisodeCover
        holder.txtEpisodeTitle.text = item.title
        holder.txtDate.visibility = View.VISIBLE
        holder.txtDate.text = item.date
        // The subtitle and play icon from the shared row layout are hidden, leaving only the
        // title, the date and the cover.
        holder.txtEpisodeSubTitle.visibility = View.GONE
        holder.imgEpisodePlay.visibility = View.GONE
        L.l("")
        val imgEpisodeCover = holder.imgEpisodeCover
        Glide.with(act).load(item.imgPath)
            .apply(
                RequestOptions().placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
            )
            .priority(Priority.IMMEDIATE).into(imgEpisodeCover)
        // This replaces the listener that ItemHolder sets in its init block. It also captures
        // position at bind time, so the index passed on is the one from the row's last bind.
        holder.itemView.setOnClickListener { v ->
            val filePath = arrPost[position].imgPath
            mItemClickListener!!.onItemClick(v, position)
            holder.imgEpisodePlay.visibility =View.GONE
        }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): CertificatesList {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imgEpisodeCover: AppCompatImageView = itemView.findViewById(R.id.imgEpisodeCover)
        var imgEpisodePlay: AppCompatImageView = itemView.findViewById(R.id.imgEpisodePlay)
        var txtEpisodeTitle: AppCompatTextView = itemView.findViewById(R.id.txtEpisodeTitle)
        var txtEpisodeSubTitle: AppCompatTextView = itemView.findViewById(R.id.txtEpisodeSubTitle)
        var txtDate: AppCompatTextView =itemView.findViewById(R.id.txtDate)
        override fun onClick(v: View) {
            // Item clicks are handled by the listener set in onBindViewHolder.
        }

        init {
            itemView.setOnClickListener(this)
        }
    }
}
