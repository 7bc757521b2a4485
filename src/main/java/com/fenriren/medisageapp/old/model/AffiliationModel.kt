/*
 * Holds a selectable affiliation read from JSON that Android can pass between components as a
 * Parcel. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.fenriren.medisageapp.old.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AffiliationModel(

    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("selected") var selected: Boolean
) : Parcelable {
    /**
     * Reads id, then title, then the selected byte, matching the order writeToParcel writes them;
     * any byte other than 0 becomes true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AffiliationModel> {
        override fun createFromParcel(parcel: Parcel): AffiliationModel {
            return AffiliationModel(parcel)
        }

        override fun newArray(size: Int): Array<AffiliationModel?> {
            return arrayOfNulls(size)
        }
    }
}
