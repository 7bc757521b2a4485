/*
 * Holds one answer option of a question, parsed from JSON by Gson and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle all ten
 * properties in the same order, so adding or moving a property means changing both.
 */
package com.fenriren.medisageapp.model.cases.case_details

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Option(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("isCorrectOption")
    val isCorrectOption: Boolean,
    @SerializedName("total_answer")
    val totalAnswer: Int,
    @SerializedName("answer_percentage")
    var answerPercentage: Int,
    var optionTotalAnswerTemp: Int,
    var votePercentageTemp: Int,
    var optionKey: String,
    var isAlreadyAnswer: Boolean,
    var isClick: Boolean = true
):Parcelable{
    /**
     * Reads the fields back in writeToParcel's order; the string template turns a null string into
     * the text "null", and any nonzero byte reads as true.
     */
    constructor(parcel: Parcel) : this(
        "${parcel.readString()}",
        "${parcel.readString()}",
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        "${parcel.readString()}",
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    /**
     * Sets every property to empty, zero or false, except isClick, which keeps its default of
     * true.
     */
    constructor() : this("","",false,0,0,0,0,"",false)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        parcel.writeByte(if (isCorrectOption) 1 else 0)
        parcel.writeInt(totalAnswer)
        parcel.writeInt(answerPercentage)
        parcel.writeInt(optionTotalAnswerTemp)
        parcel.writeInt(votePercentageTemp)
        parcel.writeString(optionKey)
        parcel.writeByte(if (isAlreadyAnswer) 1 else 0)
        parcel.writeByte(if (isClick) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object through the static CREATOR field when it rebuilds Option instances
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(parcel)
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }

}
