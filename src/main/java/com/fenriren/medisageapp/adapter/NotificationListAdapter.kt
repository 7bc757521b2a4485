/*
 * Shows notifications as rows with a title, body text and an optional call-to-action label taken
 * from each entry's actionType. onBindViewHolder fills the ItemHolder views from the list given to
 * the constructor and forwards row taps to the OnItemClickListener. setOnItemClickListener must be
 * called before any tap, because the listener is dereferenced with !!.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.model.notifications.NotificationList
import java.util.ArrayList

class NotificationListAdapter(var act: Activity, private val arrPost: ArrayList<NotificationList>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null

    init {
        // Screen size in Constant is computed from this activity only when either stored dimension
        // is not positive.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(act).inflate(R.layout.row_notification, parent, false))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as ItemHolder).tvTitle.text = arrPost[position].title
        holder.tvDesc.text = arrPost[position].text
        // Visibility is set in both branches because holders are recycled. A row that hid the
        // label for a null actionType must show it again when it is rebound to an entry that has
        // one.
        if (arrPost[position].actionType != null) {
            holder.tvMessage.visibility = View.VISIBLE
            // Matching is exact and case-sensitive. Any other non-null value, such as podcast,
            // falls through to the watch-now label, the same text that video gets.
            if (arrPost[position].actionType == "video") {
                holder.tvMessage.text = act.getString(R.string.watch_now)
            } else if (arrPost[position].actionType == "news_article") {
                holder.tvMessage.text = act.getString(R.string.read_more)
            } else if (arrPost[position].actionType == "live_event") {
                holder.tvMessage.text = act.getString(R.string.join_now)
            } else if (arrPost[position].actionType == "cases") {
                holder.tvMessage.text = act.getString(R.string.see_now)
            } else {
                holder.tvMessage.text = act.getString(R.string.watch_now)
            }
        } else {
            holder.tvMessage.visibility = View.GONE
        }
        /*On Row Click*/
        holder.itemView.setOnClickListener { view ->
            mItemClickListener!!.onItemClick(view, position)
        }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    private fun getItem(position: Int): NotificationList {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * All three views are assigned to non-null types, so row_notification must define tvTitle,
         * tvMessage and tvDesc, or creating the holder fails.
         */
        var tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
        var tvMessage: AppCompatTextView = itemView.findViewById(R.id.tvMessage)
        var tvDesc: AppCompatTextView = itemView.findViewById(R.id.tvDesc)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }
    }

    /**
     * Receives the tapped row view and its bind-time position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
