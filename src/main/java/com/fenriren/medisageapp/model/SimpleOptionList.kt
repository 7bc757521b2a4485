package com.fenriren.medisageapp.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One poll option built in code: position is the option number shown ("1" to "4"), key its index
 * in the posted list. Every field defaults to "" so an empty instance can be filled in place.
 */
data class SimpleOptionList(
    @SerializedName("key")
    var key: String = "",
    @SerializedName("value")
    var value: String = "",
    @SerializedName("position")
    var position: String = ""
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them: key, value, position. A null string
     * read here becomes the text "null".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        parcel.writeString(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleOptionList> {
        override fun createFromParcel(parcel: Parcel): SimpleOptionList {
            return SimpleOptionList(parcel)
        }

        override fun newArray(size: Int): Array<SimpleOptionList?> {
            return arrayOfNulls(size)
        }
    }
}
