/*
 * Shared UI helpers in one stateless object: trimming text read from widgets, building color
 * strings and random colors, tinting rating bars, logging, changing word case, and toasts kept on
 * screen by showing them again and again. The methods work on their own and do not call each
 * other. The only shared value is the short-toast length that makeLongToast subtracts. The toast
 * helpers start a CountDownTimer that keeps re-showing a single Toast instance.
 */
package com.fenriren.medisageapp.common

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.drawable.DrawableCompat
import com.fenriren.medisageapp.modules.MediSageApplication
import java.util.Locale
import java.util.Random

/**
 * Check > L.getRandomColor(); for some random color
 */
object L {
    /**
     * Assumed display time in ms of one short toast.
     */
    private const val SHORT_TOAST_DURATION = 2000
    /**
     * Returns markup only: the color goes into the tag without quotes, and neither argument is
     * escaped.
     */
    fun getColoredSpanned(text: String, color: String): String {
        return "<font color=$color>$text</font>"
    }

    fun t() {
        // The non-null assertion throws if the application instance has not been set.
        Toast.makeText(
            MediSageApplication.instance!!,
            "Test Temp",
            Toast.LENGTH_SHORT
        ).show()
    }

    fun l(context: Context, txt: String) {
        // Uses the caller's simple class name as the tag and skips empty messages.
        if (txt.isNotEmpty()) Log.d(context.javaClass.simpleName, txt)
    }

    @JvmStatic
    fun l(txt: String) {
        if (txt.isNotEmpty()) Log.d("mytag", txt)
    }

    //Rating bar color
    fun RatingColor(color: RatingBar, tintColor: Int) {
        DrawableCompat.setTint(color.progressDrawable, tintColor)
    }

    fun colorDecToHex(red: Int, green: Int, blue: Int): String {
        // Each channel becomes lowercase hex padded to two digits, so (255, 10, 0) gives
        // "#ff0a00". Only values from 0 to 255 give two digits each.
        var redStr = Integer.toHexString(red)
        var greenStr = Integer.toHexString(green)
        var blueStr = Integer.toHexString(blue)
        if (redStr.length == 1) redStr = "0$redStr"
        if (greenStr.length == 1) greenStr = "0$greenStr"
        if (blueStr.length == 1) blueStr = "0$blueStr"
        // Determine the Hex code
        val pureHexCode = "$redStr$greenStr$blueStr"
        // Append with '#'
        return "#$pureHexCode"
    }

    //Trim the Input String like - [ John Wick ] > [John Wick]
    fun getText(editText: EditText): String {
        var strInput = editText.text.toString()
        // Works like String.trim(). It first moves first forward past characters <= ' ', then,
        // once last is set, moves value back from the end. For "  ab " this gives first 2 and
        // value 3, so the result is "ab". Blank or empty text ends with first > value and returns
        // "".
        var value = strInput.length - 1
        var first = 0
        var last = false
        while (first <= value) {
            val index = if (!last) first else value
            val match: Boolean = strInput[index] <= ' '
            if (!last) {
                if (!match) {
                    last = true
                } else {
                    first++
                }
            } else {
                if (!match) {
                    break
                }
                value--
            }
        }
        strInput = strInput.subSequence(first, value + 1).toString()
        return strInput
    }

    fun getText(textView: TextView): String {
        // Uses the same trimming as the EditText version, on a TextView's text.
        var strInput = textView.text.toString()
        var value = strInput.length - 1
        var first = 0
        var last = false
        while (first <= value) {
            val index = if (!last) first else value
            val match: Boolean = strInput[index] <= ' '
            if (!last) {
                if (!match) {
                    last = true
                } else {
                    first++
                }
            } else {
                if (!match) {
                    break
                }
                value--
            }
        }
        strInput = strInput.subSequence(first, value + 1).toString()
        return strInput
    }

    fun getRbText(radioButton: RadioButton): String {
        // Uses the same trimming, on the radio button's label.
        var strInput = radioButton.text.toString()
        var value = strInput.length - 1
        var first = 0
        var last = false
        while (first <= value) {
            val index = if (!last) first else value
            val match: Boolean = strInput[index] <= ' '
            if (!last) {
                if (!match) {
                    last = true
                } else {
                    first++
                }
            } else {
                if (!match) {
                    break
                }
                value--
            }
        }
        strInput = strInput.subSequence(first, value + 1).toString()
        return strInput
    }


    //Multiple short toast for time
    fun makeLongToast(context: Context, text: String, durationInMillis: Long) {
        val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        // The last show still lasts about one short toast, so the timer runs that much less than
        // requested, with a floor of 1000 ms. For example, 5000 ms gives a 3000 ms timer that
        // shows the toast on each tick and once more at the end.
        val actualDuration: Long = durationInMillis - SHORT_TOAST_DURATION
        val toastDuration = Math.max(actualDuration, 1000L)
        object : CountDownTimer(toastDuration, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Show the toast for 1000ms (1 second) each time
                toast.show()
            }

            override fun onFinish() {
                toast.show()
            }
        }.start()
    }

    fun makeLongToastNew(context: Context, text: String) {
        // Shows a long toast at once and again every second for 10 s, then cancels it, whatever
        // the text length.
        val toast = Toast.makeText(context, text, Toast.LENGTH_LONG)

        val toastCountDown: CountDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                toast.show()
            }

            override fun onFinish() {
                toast.cancel()
            }
        }
        toast.show()
        toastCountDown.start()
    }

    val randomColor: Int
        get() {
            // A new Random is made on each read, so every access returns a fresh, fully opaque
            // color with each channel from 0 to 255.
            val random = Random()
            //for opacity purpose use [argb()] else if simple use random.nextInt(0x1000000) without opacity
            return Color.argb(
                255,
                random.nextInt(256),
                random.nextInt(256),
                random.nextInt(256)
            )
        }

    fun toCamelCase(init: String?): String? {
        if (init == null) return null
        val ret = StringBuilder(init.length)
        // Splits on single spaces, uppercases each word's first character and lowercases the rest.
        // A space follows each word until the builder reaches the input length, so "hELLO wORLD"
        // becomes "Hello World". Empty pieces from double spaces add only the space.
        for (word in init.split(" ").toTypedArray()) {
            if (word.isNotEmpty()) {
                ret.append(word[0].uppercaseChar())
                ret.append(word.substring(1).lowercase(Locale.getDefault()))
            }
            if (ret.length != init.length) ret.append(" ")
        }
        return ret.toString()
    }
}
