package com.fenriren.medisageapp.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Callers destructure this, so name must stay the second component.
 */
data class QualificationModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them, id then name. A null name read here
     * becomes the string "null".
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().toString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QualificationModel> {
        override fun createFromParcel(parcel: Parcel): QualificationModel {
            return QualificationModel(parcel)
        }

        override fun newArray(size: Int): Array<QualificationModel?> {
            return arrayOfNulls(size)
        }
    }
}
