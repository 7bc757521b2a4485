/*
 * Wraps one year string, read by Gson from the year key, and makes it Parcelable.
 */
package com.fenriren.medisageapp.model.year

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class YearModel (
    @SerializedName("year")
    val year: String
) : Parcelable {
    /**
     * Reads back the single string that writeToParcel writes, so the two must stay in step; a null
     * read becomes the text "null" through toString.
     */
    constructor(parcel: Parcel) : this(parcel.readString().toString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(year)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YearModel> {
        override fun createFromParcel(parcel: Parcel): YearModel {
            return YearModel(parcel)
        }

        override fun newArray(size: Int): Array<YearModel?> {
            return arrayOfNulls(size)
        }
    }
}
