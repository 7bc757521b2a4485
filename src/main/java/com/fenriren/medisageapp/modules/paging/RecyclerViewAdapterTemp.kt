/*
 * Shows paged case items in a RecyclerView. PagingDataAdapter receives PagingData and uses the
 * DiffUtil callback to work out updates, onCreateViewHolder inflates row_cases_item, and
 * onBindViewHolder passes each item to its holder. The holder looks up its row views once when it
 * is built, but bind only fills the title and writes the id into the expert name text.
 */
package com.fenriren.medisageapp.modules.paging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TableRow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.model.cases.CasesListData

class RecyclerViewAdapterTemp :
    PagingDataAdapter<CasesListData, RecyclerViewAdapterTemp.MyViewHolder>(
        DiffUtilCallBack()
    ) {
    class DiffUtilCallBack : DiffUtil.ItemCallback<CasesListData>() {
        /**
         * Identity is decided by title alone, and id is not checked here.
         */
        override fun areItemsTheSame(oldItem: CasesListData, newItem: CasesListData) =
            oldItem.title == newItem.title

        /**
         * Contents count as equal only when both title and id match; DiffUtil asks this only after
         * areItemsTheSame returned true.
         */
        override fun areContentsTheSame(oldItem: CasesListData, newItem: CasesListData) =
            oldItem.title == newItem.title && oldItem.id == newItem.id

    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // getItem can return null for a placeholder position, so bind takes a nullable item.
        holder.bind(getItem(position))
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Views are found once per holder, so binding a recycled row needs no further lookups.
         */
        var imgCasesExpert: AppCompatImageView = itemView.findViewById(R.id.imgCasesExpert)
        var tvCasesExpertName: AppCompatTextView = itemView.findViewById(R.id.tvCasesExpertName)

        var tvCaseTitle: AppCompatTextView = itemView.findViewById(R.id.tvCaseTitle)
        var tvCaseShare: AppCompatTextView = itemView.findViewById(R.id.tvCaseShare)
        var tvCaseAnswer: AppCompatTextView = itemView.findViewById(R.id.tvCaseUseful)
        var tvCaseViews: AppCompatTextView = itemView.findViewById(R.id.tvCaseViews)

        var tvCaseIsPoll: AppCompatTextView = itemView.findViewById(R.id.tvCaseIsPoll)
        var tvCasePostAnswers: AppCompatTextView = itemView.findViewById(R.id.tvCasePostAnswers)
        var tvCaseViewAnswer: AppCompatTextView = itemView.findViewById(R.id.tvCaseViewAnswer)
        var flCaseSlider: FrameLayout = itemView.findViewById(R.id.flCaseSlider)
        var trShareAnswer: TableRow = itemView.findViewById(R.id.trShareAnswer)
        var viewShareAnswer: View = itemView.findViewById(R.id.viewShareAnswer)

        var imgCaseBookmark: AppCompatImageView = itemView.findViewById(R.id.imgCaseBookmark)


        fun bind(data: CasesListData?) {
            tvCaseTitle.text = data?.title
            // For a null item, data?.id is null, and toString() then yields the text "null".
            tvCasesExpertName.text = data?.id.toString()

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_cases_item, parent, false)
        )
    }
}
