/*
 * Shows poll options in a RecyclerView, each row drawing the option text, a vote percentage, a
 * touch-disabled SeekBar used as a bar, right/wrong icons and a selected background. Tapping an
 * option's text is allowed once, and only before the question is attended. That tap adds one vote
 * to the tapped option's temporary count, recomputes every option's temporary percentage and
 * rebinds all rows through notifyDataSetChanged. onBindViewHolder then reads both the per-Option
 * fields and the adapter-wide state the tap set: the selected and correct positions, the one-tap
 * flag and the any-answered flag. The Option list is changed in place, so the caller sees the new
 * counts and percentages.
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

/**
 * isAttendQuestion picks answerPercentage over the temporary vote percentage for bars and text.
 * showAnswer gates every right/wrong icon. optionSelected is matched as a string against each
 * Option key to highlight an earlier answer. arrPost must be an ArrayList at runtime, because the
 * click handler casts it to one.
 */
class CasesPollAdapter(var act: Activity, private val arrPost: List<Option>,
                       private var isAttendQuestion: Boolean,
                       private var showAnswer: Boolean,
                       private var optionSelected: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set once any bound row has a positive temporary percentage and never cleared, so
     * zero-percent rows bound after that show "0%" instead of hiding the label.
     */
    private var isAnyPositionAnswered = false
    /**
     * Index of the tapped row; it and the correct-option index below are set by the click handler,
     * and -1 matches no row.
     */
    private var selectedItemPosition = -1
    private var selectedCorrectItemPosition = -1
    private var alreadyAnswerPosition = -1
    /**
     * Blocks every tap after the first for the life of this adapter; nothing resets it.
     */
    private var isClickOnlyOneTime = false

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    private var mItemClickListener: OnItemClickListener? = null

    init {
        // Calls Constant.setHeightWidth only when either stored dimension is zero or negative.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            Constant.setHeightWidth(this.act)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(act).inflate(R.layout.row_poll_item, parent, false)
        return ItemHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val itemHolder: ItemHolder = holder as ItemHolder
        // Progress is reset first because holders are recycled and may still hold a previous row's
        // bar.
        itemHolder.seekBar.progress = 0
        itemHolder.tvOption.text = "${item.optionKey} - ${item.value}"
        if (item.votePercentageTemp > 0) {
            isAnyPositionAnswered = true
            itemHolder.tvPercent.visibility = View.VISIBLE
            itemHolder.tvPercent.text = item.votePercentageTemp.toString() + "%"
            itemHolder.seekBar.progress = item.votePercentageTemp
        } else {
            if (item.votePercentageTemp > 0) {
                itemHolder.tvPercent.visibility = View.VISIBLE
            } else if (!isAnyPositionAnswered) {
                itemHolder.tvPercent.visibility = View.GONE
                if (isClickOnlyOneTime) {
                    itemHolder.tvPercent.visibility = View.VISIBLE
                }
            } else {
                itemHolder.tvPercent.visibility = View.VISIBLE
            }
            itemHolder.tvPercent.text = item.votePercentageTemp.toString() + "%"
            // An attended question shows the stored answerPercentage on the bar; otherwise the
            // temporary percentage, zero or less on this path, leaves it empty.
            if (isAttendQuestion) {
                itemHolder.seekBar.progress = item.answerPercentage
            } else {
                itemHolder.seekBar.progress = item.votePercentageTemp
            }
        }
        // Returning true consumes every touch, so the bar only displays a value and cannot be
        // dragged.
        itemHolder.seekBar.setOnTouchListener { v, event -> //.disable
            true
        }

        // position is captured at bind time and used both as the row index and, as a string, as
        // the key of the voted option.
        itemHolder.tvOption.setOnClickListener(View.OnClickListener { v ->
            if (!isAttendQuestion && !isClickOnlyOneTime) {
                isClickOnlyOneTime = true
                isAttendQuestion = false
                selectedItemPosition = position

                // One pass records the correct option's index and rebuilds the temporary counts.
                // The option whose key equals the tapped position gets one extra vote, and every
                // other option is reset to its totalAnswer. If no key matches, no option receives
                // the extra vote.
                for (i in 0 until arrPost.size) {
                    if (arrPost[i].isCorrectOption) {
                        selectedCorrectItemPosition = i
                        if (showAnswer && i == position) {
                            holder.imgAnswerStatusTrue.visibility = View.VISIBLE
                        }
                    }
                    if (position.toString() == arrPost[i].key) {
                        L.l("___________Click_IF:$i")
                        val tempValue: Int = arrPost[i].optionTotalAnswerTemp + 1
                        arrPost[i].optionTotalAnswerTemp = tempValue
                    } else {
                        arrPost[i].optionTotalAnswerTemp = arrPost[i].totalAnswer
                    }
                }
                // Example: totalAnswer [3, 1] with key "0" tapped gives temporary counts [4, 1]
                // and a total of 1 + 3 + 1 = 5.
                var totalVoteCount: Double = getTotal(arrPost as ArrayList<Option>)

                // Percentages are recomputed only when the tapped option's isClick is true; the
                // tapped option's flag is then cleared and every other option's flag is set.
                if (item.isClick) {
                    for (i in 0 until arrPost.size) {
                        val temp: Int = arrPost[i].optionTotalAnswerTemp
                        if (position.toString() == arrPost[i].key) {
                            arrPost[i].isClick = false
                        } else {
                            arrPost[i].isClick = true
                        }
                    }
                    calculatePercent(arrPost, totalVoteCount)
                }
                // setOnItemClickListener must be called before the first tap, because the !!
                // dereference throws NullPointerException otherwise.
                mItemClickListener!!.onItemClick(v, position)


            }

        })


        // Rows answered earlier always show their percentage label. They show the true icon for
        // the correct option when showAnswer is set, and the selected background for the option
        // whose key equals optionSelected.
        if (item.isAlreadyAnswer) {
            alreadyAnswerPosition = position
            if (isAttendQuestion) {
                itemHolder.tvPercent.text = item.answerPercentage.toString() + "%"
            }
            alreadyAnswerPosition = position
            itemHolder.tvPercent.visibility = View.VISIBLE
            if (isAttendQuestion) {
                itemHolder.tvPercent.text = item.answerPercentage.toString() + "%"
            }


            if (arrPost[position].isCorrectOption) {
                if (showAnswer) {
                    itemHolder.imgAnswerStatusTrue.visibility = View.VISIBLE
                }
            }
            if (arrPost[position].key == optionSelected.toString()) {

                itemHolder.rlSelectedBg.background = ContextCompat.getDrawable(act, R.drawable.progress_track_bg)
            }
        } else {
            // For rows not answered earlier, the tap decides the look. The else paths set icons to
            // GONE and the background to normal, so a recycled holder drops another row's state.
            if (selectedCorrectItemPosition == position) {
                if (showAnswer) {
                    itemHolder.imgAnswerStatusTrue.visibility = View.VISIBLE
                }
            } else {
                itemHolder.imgAnswerStatusTrue.visibility = View.GONE
            }
            if (selectedItemPosition == position) {
                itemHolder.rlSelectedBg.background = ContextCompat.getDrawable(act, R.drawable.progress_track_bg)
                if (item.isCorrectOption) {
                    if (showAnswer) {
                        itemHolder.imgAnswerStatusTrue.visibility = View.VISIBLE
                    }
                } else {
                    if (showAnswer) {
                        itemHolder.imgAnswerStatusFalse.visibility = View.VISIBLE
                    }
                }
            } else {
                itemHolder.imgAnswerStatusFalse.visibility = View.GONE
                itemHolder.rlSelectedBg.background = ContextCompat.getDrawable(act, R.drawable.progress_track_normal)
            }
            if (isAttendQuestion) {
                itemHolder.tvPercent.visibility = View.VISIBLE
                itemHolder.tvPercent.text = item.answerPercentage.toString() + "%"
            }
        }
    }

    /**
     * Writes round(count / totalVote * 100) into each option's votePercentageTemp, then rebinds
     * every row. Counts [4, 1] over 5 give 80 and 20. Counts [2, 1] over 3 give 66.67 and 33.33,
     * rounded to 67 and 33.
     */
    private fun calculatePercent(list: ArrayList<Option>, totalVote: Double) {
        val size: Int = list.size
        var percent: Double
        var value: Int
        if (size > 0) {
            for (i in 0..size - 1) {
                value = list.get(i).optionTotalAnswerTemp
                percent = value / totalVote * 100
                arrPost[i].votePercentageTemp = round(percent)
            }
        }
        notifyDataSetChanged()

    }

    private fun getTotal(list: ArrayList<Option>): Double {
        // Starting at 1.0 keeps the total above zero, so the division in calculatePercent is
        // defined even for an empty list. Since it sums totalAnswer and not the temporary counts,
        // that starting 1.0 equals the single vote added to the tapped option.
        var sum: Double = 1.00
        val size: Int = list.size
        if (size > 0) {
            for (i in 0 until size) {
                val toNumeric: Double = list.get(i).totalAnswer.toDouble()
                sum += toNumeric
            }
        }
        return sum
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

    /**
     * Rounds half away from zero: 66.67 becomes 67.17 and truncates to 67, 33.5 becomes 34, and
     * -2.5 becomes -3.
     */
    private fun round(value: Double): Int {
        var value: Double = value
        value = if (value > 0.0) value + 0.5 else value - 0.5
        return value.toInt()
    }

    /**
     * Looks up each row view once per holder. onClick is empty, and taps are handled by the
     * listener set on tvOption in onBindViewHolder.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvOption: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvOption)
        var tvPercent: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tvPercent)
        var imgAnswerStatusFalse: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.imgAnswerStatusFalse)
        var imgAnswerStatusTrue: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.imgAnswerStatusTrue)
        var rlSelectedBg: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.rlSelectedBg)
        var seekBar: SeekBar = itemView.findViewById<SeekBar>(R.id.seekBar)
        override fun onClick(v: View) {

        }
    }
}
