/*
 * Android Parcelable model of one slider image of a case. Gson fills it from JSON, and the Parcel
 * constructor rebuilds it from what writeToParcel wrote.
 */
package com.fenriren.medisageapp.model.cases

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CasesSliderItem(
    @SerializedName("case_id")
    val caseId: Int,
    @SerializedName("image_name")
    val imageName: String
 ) : Parcelable {
    /**
     * Fields are read in the same order writeToParcel writes them. Changing one order without the
     * other gives wrong values. A null string read here throws at the !! check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(caseId)
        parcel.writeString(imageName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CasesSliderItem> {
        override fun createFromParcel(parcel: Parcel): CasesSliderItem {
            return CasesSliderItem(parcel)
        }

        override fun newArray(size: Int): Array<CasesSliderItem?> {
            return arrayOfNulls(size)
        }
    }
}
