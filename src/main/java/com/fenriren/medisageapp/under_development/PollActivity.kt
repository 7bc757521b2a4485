/*
 * Shows a four-option poll whose results are drawn as percentages in four read-only seek bars,
 * each with a matching label. onCreate looks up the twelve views, then gives each option label a
 * click listener. A click records a vote by rewriting the four counters and flags, then calls
 * calulatePercent. calulatePercent turns the counters into shares of their sum and writes them to
 * the labels and bars. No results are drawn until an option is first clicked.
 */
package com.fenriren.medisageapp.under_development

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.L

class PollActivity : AppCompatActivity() {
     var seekBar1: SeekBar? = null
     var seekBar2: SeekBar? = null
     var seekBar3: SeekBar? = null
     var seekBar4: SeekBar? = null

     var tvOption1: TextView? = null
     var tvOption2: TextView? = null
     var tvOption3: TextView? = null
     var tvOption4: TextView? = null

     var tvPercent1: TextView? = null
     var tvPercent2: TextView? = null
     var tvPercent3: TextView? = null
     var tvPercent4: TextView? = null

    /**
     * Each counter starts at 1, and a vote resets the others to 1, so the sum is always at least 4
     * and the division in calulatePercent never divides by zero.
     */
    var count1 = 1
    var count2 = 1
    var count3 = 1
    var count4 = 1

    /**
     * A flag is false only for the option chosen last, so clicking that option again does nothing
     * until another option is picked.
     */
    var flag1 = true
    var flag2 = true
    var flag3 = true
    var flag4 = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poll)

        seekBar1 = findViewById(R.id.seek_bar1)
        seekBar2 = findViewById(R.id.seek_bar2)
        seekBar3 = findViewById(R.id.seek_bar3)
        seekBar4 = findViewById(R.id.seek_bar4)

        tvOption1 = findViewById(R.id.tv_option1)
        tvOption2 = findViewById(R.id.tv_option2)
        tvOption3 = findViewById(R.id.tv_option3)
        tvOption4 = findViewById(R.id.tv_option4)

        tvPercent1 = findViewById(R.id.tv_percent1)
        tvPercent2 = findViewById(R.id.tv_percent2)
        tvPercent3 = findViewById(R.id.tv_percent3)
        tvPercent4 = findViewById(R.id.tv_percent4)

        // The seek bars only display results; touches are consumed so the user cannot drag them
        seekBar1!!.setOnTouchListener { view, motionEvent -> true }

        // count1 is always 1 when this branch runs: it starts at 1, other votes reset it to 1, and
        // a repeat click is blocked by flag1. So a vote gives counts 2,1,1,1, and the chosen
        // option always shows 40% while each other option shows 20%.
        tvOption1!!.setOnClickListener(View.OnClickListener {
            if (flag1) {
                count1 += 1
                count2 = 1
                count3 = 1
                count4 = 1
                flag1 = false
                flag2 = true
                flag3 = true
                flag4 = true
                calulatePercent()
            }
        })

        seekBar2!!.setOnTouchListener { view, motionEvent -> true }

        tvOption2!!.setOnClickListener(View.OnClickListener {
            if (flag2) {
                count1 = 1
                count2 += 1
                count3 = 1
                count4 = 1
                flag1 = true
                flag2 = false
                flag3 = true
                flag4 = true
                calulatePercent()
            }
        })
        seekBar3!!.setOnTouchListener { view, motionEvent -> true }

        tvOption3!!.setOnClickListener(View.OnClickListener {
            if (flag3) {
                count1 = 1
                count2 = 1
                count3 += 1
                count4 = 1
                flag1 = true
                flag2 = true
                flag3 = false
                flag4 = true
                calulatePercent()
            }
        })

        seekBar4!!.setOnTouchListener { view, motionEvent -> true }

        tvOption4!!.setOnClickListener(View.OnClickListener {
            if (flag4) {
                count1 = 1
                count2 = 1
                count3 = 1
                count4 += 1

                flag1 = true
                flag2 = true
                flag3 = true
                flag4 = false
                calulatePercent()
            }
        })
    }

    /**
     * Each share is its count divided by the sum of all four, times 100. For counts 2,1,1,1 the
     * sum is 5, giving 40.0 and 20.0. The label rounds with %.0f while the bar truncates with
     * toInt, so a share that is not a whole number can show one more on the label than on the bar.
     */
    private fun calulatePercent() {
        var percent1 = count1 / (count1 + count2 + count3 + count4).toDouble() * 100
        var percent2 = count2 / (count1 + count2 + count3 + count4).toDouble() * 100
        var percent3 = count3 / (count1 + count2 + count3 + count4).toDouble() * 100
        var percent4 = count4 / (count1 + count2 + count3 + count4).toDouble() * 100
        L.l("__________percent1:$percent1")

        tvPercent1!!.text = String.format("%.0f%%", percent1)
        seekBar1!!.progress = percent1.toInt()

        tvPercent2!!.text = String.format("%.0f%%", percent2)
        seekBar2!!.progress = percent2.toInt()

        tvPercent3!!.text = String.format("%.0f%%", percent3)
        seekBar3!!.progress = percent3.toInt()

        tvPercent4!!.text = String.format("%.0f%%", percent4)
        seekBar4!!.progress = percent4.toInt()

    }

}
