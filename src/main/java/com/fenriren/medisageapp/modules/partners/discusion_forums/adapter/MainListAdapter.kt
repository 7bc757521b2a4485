/*
 * Shows paged discussion questions, one question text per row, through Paging's PagingDataAdapter.
 * DataDifferntiator tells the adapter how a new page list relates to the old one: a matching
 * treadId marks the same item, and equality then decides whether its row must be rebound.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.model.discusion_forum.get_reference_que.DiscussionQuestionDetailsData

class MainListAdapter : PagingDataAdapter<DiscussionQuestionDetailsData, MainListAdapter.ViewHolder>(DataDifferntiator){

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The ViewHolder keeps no view references, so the text view is looked up on every bind.
        val textView = holder.itemView.findViewById<TextView>(R.id.listView)
        //By using the getItem we are getting the actual data from the pagingDataAdapter
        val data = getItem(position)
        // getItem can return null while an item is not yet loaded. A null item or a null question
        // then shows as the text "null".
        textView.text = data?.question.toString()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)
        return ViewHolder(view)
    }
    class ViewHolder(view : View) : RecyclerView.ViewHolder(view)
    object DataDifferntiator : DiffUtil.ItemCallback<DiscussionQuestionDetailsData>() {
        override fun areItemsTheSame(oldItem: DiscussionQuestionDetailsData,
                                     newItem: DiscussionQuestionDetailsData): Boolean {
            return oldItem.treadId == newItem.treadId // The thread id identifies each item
        }
        override fun areContentsTheSame(oldItem: DiscussionQuestionDetailsData,
                                        newItem: DiscussionQuestionDetailsData): Boolean {
            // The model's equals decides whether an existing row is redrawn.
            return oldItem == newItem
        }
    }
}
