/*
 * Member-type option that Gson reads from JSON and that can also be written to and read from an
 * Android Parcel. isRbChecked has no serialized name, so Gson matches it only to an isRbChecked
 * key.
 */
package com.fenriren.medisageapp.ui.data.login

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MemberTypeModel(@SerializedName("name")
                           val name:String,
                           @SerializedName("value")
                           val value:String,
                           var isRbChecked:Boolean): Parcelable {
    /**
     * Reads name, value and then the byte, in the same order writeToParcel writes them. Any
     * nonzero byte means checked.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeByte(if (isRbChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemberTypeModel> {
        override fun createFromParcel(parcel: Parcel): MemberTypeModel {
            return MemberTypeModel(parcel)
        }

        override fun newArray(size: Int): Array<MemberTypeModel?> {
            return arrayOfNulls(size)
        }
    }

}
