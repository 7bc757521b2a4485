/*
 * Shows a poll's options as rows with a bar and a percentage, and turns the first tap into a local
 * vote tally. onBindViewHolder draws each row from the Option fields and from adapter-wide state
 * (selectedItemPosition, selectedCorrectItemPosition, isAnyPositinAnswerd). A tap updates the
 * counts, calls getTotal and calulatePercent, which writes votePercentageTemp and rebinds every
 * row, and then tells the listener. A listener must be set with setOnItemClickListener before the
 * first tap, since the click handler calls it with !!.
 */
package com.fenriren.medisageapp.modules.cases

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.model.cases.case_details.Option
import java.util.ArrayList
import kotlin.math.roundToInt

/**
 * Binds Option rows for a poll. A tap changes the items of arrPost in place
 * (optionTotalAnswerTemp, isClick and votePercentageTemp); isAlreadyAnswer is kept across binds.
 */
class CasesPollAdapterTemp(
    var act: Activity,
    private val arrPost: MutableList<Option>,
    var isAttendQuetion: Boolean,
    var showAnswer: Boolean,
    var optionSelected: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays -1 until the first accepted tap, which blocks any later tap.
     */
    var selectedItemPosition = -1
    /**
     * Set during a tap to the last index whose isCorrectOption is true, so with several correct
     * options only the last one gets the icon.
     */
    var selectedCorrectItemPosition = -1
    /**
     * Never reset, so once any row with a positive percentage has been bound, the later zero rows
     * show "0%" instead of hiding it. The result depends on bind order.
     */
    var isAnyPositinAnswerd = false
    var alredyAnswerPosition = -1
    private var mItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(act)
        val viewItem = layoutInflater.inflate(R.layout.row_poll_item, parent, false)
        return ItemHolder(viewItem)
    }

    override fun onBindViewHolder(holderG: RecyclerView.ViewHolder, position: Int) {
        val holder = holderG as ItemHolder
        val item = getItem(position)
        // The holder may be recycled, so the bar is cleared before this item's value is set.
        holder.seekBar.progress = 0
        holder.tvOption.text = item.optionKey + " - " + item.value
        L.l("______isAllredyAnswer:" + item.votePercentageTemp)
        if (item.votePercentageTemp > 0){
            isAnyPositinAnswerd = true
            holder.tvPercent.visibility = View.VISIBLE
            holder.tvPercent.text = item.votePercentageTemp.toString() + "%"
            holder.seekBar.progress = item.votePercentageTemp
        }else{
            if (item.votePercentageTemp > 0){
                holder.tvPercent.visibility = View.VISIBLE
            }else{
                // A zero percentage is hidden only while no row bound so far has had a positive
                // percentage.
                if (!isAnyPositinAnswerd) {
                    holder.tvPercent.visibility = View.GONE
                }else{
                    holder.tvPercent.visibility = View.VISIBLE
                }
            }

            holder.tvPercent.text = item.votePercentageTemp.toString() + "%"
            // For an attended poll the bar shows the server's answerPercentage, not the local
            // tally.
            if (isAttendQuetion) {
                holder.seekBar.progress = item.answerPercentage
            } else {
                holder.seekBar.progress = item.votePercentageTemp
            }
        }

        // the poll bar only shows the result, so touches are swallowed
        holder.seekBar.setOnTouchListener { view, motionEvent -> true }
        // The click handler keeps the position from bind time. Only a poll not yet answered takes
        // a tap, and the first tap sets selectedItemPosition, so later taps do nothing.
        holder.tvOption.setOnClickListener { v: View?->
            if (!isAttendQuetion && selectedItemPosition == -1) {
                isAttendQuetion=false
                selectedItemPosition = position
                for (i in arrPost.indices) {


                    // The correct icon is only set on the tapped holder here; the other rows get
                    // it through notifyDataSetChanged and the bind logic below.
                    if (arrPost[i].isCorrectOption) {
                        selectedCorrectItemPosition = i
                        if (showAnswer && i == position) {
                            holder.imgAnswerStatusTrue.visibility = View.VISIBLE
                        }
                    }
                    // Keys are compared with the adapter position as a string, so an option's key
                    // must equal its index for its vote to count.
                    if (position.toString().equals(arrPost[i].key)) {
                        L.l("___________Click_IF:" + i)
                        var clickVote = arrPost[i].optionTotalAnswerTemp
                        ++clickVote
                        arrPost[i].optionTotalAnswerTemp = clickVote
                    }else{
                        // Options that were not tapped go back to their server count, so repeated
                        // calls do not pile up extra votes.
                        arrPost[i].optionTotalAnswerTemp = arrPost[i].totalAnswer
                    }

                }

                // arrPost must be a java.util.ArrayList at runtime, or this cast throws. The total
                // is built from totalAnswer, not from the temp counts.
                val totalVote = getTotal(arrPost as ArrayList<Option>).toDouble()

                // Percentages are recalculated, and rows redrawn, only when the tapped item's
                // isClick is true.
                if (item.isClick == true) {

                    for (i in arrPost.indices) {
                        var clickVote = arrPost[i].optionTotalAnswerTemp
                        if (position.toString().equals(arrPost[i].key)) {
                            arrPost[i].isClick = false
                        } else {
                            arrPost[i].isClick = true
                        }

                    }
                    calulatePercent(arrPost, totalVote)
                }


                mItemClickListener!!.onItemClick(v, position)
            }
        }
        // isAlreadyAnswer is kept, so later rebinds of this row show the earlier answer again.
        if (item.isAlreadyAnswer == true) {
            alredyAnswerPosition = position
            holder.tvPercent.visibility = View.VISIBLE
            if (isAttendQuetion) {
                holder.tvPercent.text = item.answerPercentage.toString() + "%"
            }
            alredyAnswerPosition = position
            holder.tvPercent.visibility = View.VISIBLE
            if (isAttendQuetion) {
                L.l("____________isAttendQuetion:")
                holder.tvPercent.text = item.answerPercentage.toString() + "%"
            }
            if (arrPost[position].isCorrectOption && showAnswer) {
                holder.imgAnswerStatusTrue.visibility = View.VISIBLE
            }
            if(arrPost[position].key.equals(optionSelected.toString()))
            {
                L.l("_________PPZZZZZZW:$position")
                holder.rlSelectedBg.background =
                    ContextCompat.getDrawable(act, R.drawable.progress_track_bg)
            }
        } else {
            // Only the row recorded as correct during a tap gets the true icon, and only when
            // answers may be shown.
            if (selectedCorrectItemPosition == position) {
                L.l("_________selectedCorrectItemPosition_if")
                if (showAnswer) {
                    holder.imgAnswerStatusTrue.visibility = View.VISIBLE
                }
            } else {
                L.l("_________selectedCorrectItemPosition_else")
                holder.imgAnswerStatusTrue.visibility = View.GONE
            }
            // The tapped row gets the highlighted track, plus a true or false icon when showAnswer
            // is set.
            if (selectedItemPosition == position) {
                L.l("_________selectedCorrectItemPosition_ifif")
                holder.rlSelectedBg.background =
                    ContextCompat.getDrawable(act, R.drawable.progress_track_bg)
                if (item.isCorrectOption) {
                    if (showAnswer) {
                        holder.imgAnswerStatusTrue.visibility = View.VISIBLE
                    }
                } else {
                    if (showAnswer) {
                        holder.imgAnswerStatusFalse.visibility = View.VISIBLE
                    }
                }
            } else {
                L.l("_________selectedCorrectItemPosition_elseelse")
                holder.imgAnswerStatusFalse.visibility = View.GONE
                holder.rlSelectedBg.background =
                    ContextCompat.getDrawable(act, R.drawable.progress_track_normal)
            }
            if (isAttendQuetion) {
                L.l("____________isAttendQuetionn:")
                holder.tvPercent.visibility = View.VISIBLE
                holder.tvPercent.text = item.answerPercentage.toString() + "%"
            }
        }
    }
     /**
      * Writes each option's optionTotalAnswerTemp divided by totalVote as a rounded percentage.
      * Example: temps 4 and 1 with totalVote 5 give 80 and 20. It then redraws every row.
      */
     private fun calulatePercent(arrNew:ArrayList<Option>,totalVote:Double) {
         for (i in arrNew.indices){
             var cli = arrNew[i].optionTotalAnswerTemp  //clickVote
             val percent = (cli / totalVote) * 100
             L.l("__________percent_2:"+percent)
             L.l("__________percent_:"+percent.roundToInt().toDouble())
             L.l("__________percent_r:"+round(percent))
             arrPost!![i].votePercentageTemp = round(percent)
         }

         notifyDataSetChanged()

    }

    /**
     * Rounds half away from zero. For example, 66.67 becomes 67.17 and truncates to 67, 2.5
     * becomes 3, and -2.5 becomes -3.
     */
    fun round(value: Double): Int {
        return (if (value > 0) value + 0.5 else value - 0.5).toInt()
    }

    /**
     * Returns 1 plus the sum of totalAnswer. Example: counts 3 and 1 give 5.0, and an empty list
     * gives 1.0.
     */
    fun getTotal(arrNew: ArrayList<Option>): Double {
        // for avoding division by 0
        var total = 1
        for (i in arrNew.indices) {
            total += arrNew[i].totalAnswer
        }
        return total.toDouble()
    }

    override fun getItemCount(): Int {
        return arrPost.size
    }
    private fun getItem(position: Int): Option {
        return arrPost[position]
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    /**
     * Looks up the row's views once when it is inflated, so binds reuse them.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var tvOption: AppCompatTextView = itemView.findViewById(R.id.tvOption)
        var tvPercent: AppCompatTextView = itemView.findViewById(R.id.tvPercent)
        var seekBar: SeekBar
        var imgAnswerStatusTrue: AppCompatImageView
        var imgAnswerStatusFalse: AppCompatImageView
        var rlSelectedBg: RelativeLayout

        override fun onClick(v: View) {}

        init {
            seekBar = itemView.findViewById(R.id.seekBar)
            imgAnswerStatusTrue = itemView.findViewById(R.id.imgAnswerStatusTrue)
            imgAnswerStatusFalse = itemView.findViewById(R.id.imgAnswerStatusFalse)
            rlSelectedBg = itemView.findViewById(R.id.rlSelectedBg)
        }
    }

    /**
     * Fills the shared screen dimensions once, if they have not been measured yet.
     */
    init {
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(act)
        }
    }
}
