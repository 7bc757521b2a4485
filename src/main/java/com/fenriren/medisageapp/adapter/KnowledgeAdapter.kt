/*
 * Lists knowledge categories in a RecyclerView, one row per category showing only its display
 * name. The constructor fills the shared screen size in Constant if it is unset.
 * onCreateViewHolder inflates each row and onBindViewHolder binds it from arrPost. A tap on the
 * title text is passed to the listener set through setOnItemClickListener, together with the row
 * position.
 */
package com.fenriren.medisageapp.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.model.knowledge.KnowledgeCategoriesModel

/**
 * arrPost is a read-only List, so the adapter shows the categories as given and never changes
 * them.
 */
class KnowledgeAdapter(var act: Activity, private val arrPost: List<KnowledgeCategoriesModel>, var from: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be set through setOnItemClickListener before a title is tapped, since the bind-time
     * handler dereferences it with !!.
     */
    private var mItemClickListener: OnItemClickListener? = null


    init {
        // Skipped once both shared dimensions are positive, so only the first adapter that finds
        // them unset triggers the measurement.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(act).inflate(R.layout.row_knowledge_category, parent, false))
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holderParent: RecyclerView.ViewHolder, position: Int) {
        val dataResponse = getItem(position)

        val holder = holderParent as ItemHolder
        holder.tvKnowledgeTitle.text = dataResponse.displayName

        // Only the title text view reports clicks, and each bind replaces the listener ItemHolder
        // set on it.
        holder.tvKnowledgeTitle.setOnClickListener {
            mItemClickListener!!.onItemClick(it, position)
        }
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }

    /**
     * RecyclerView asks only for positions below getItemCount.
     */
    private fun getItem(position: Int): KnowledgeCategoriesModel {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    inner class ItemHolder(viewUser: View) : RecyclerView.ViewHolder(viewUser), View.OnClickListener {
        var tvKnowledgeTitle: AppCompatTextView

        init {
            tvKnowledgeTitle = viewUser.findViewById(R.id.tvKnowledgeTitle)
            // Overwritten by the listener that onBindViewHolder sets on the same view.
            tvKnowledgeTitle.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }


    }
}
