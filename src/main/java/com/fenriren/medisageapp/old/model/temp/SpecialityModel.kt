/*
 * Holds one speciality entry parsed from JSON by Gson, and lets it travel between Android
 * components either as a Serializable or as a Parcelable.
 */
package com.fenriren.medisageapp.old.model.temp

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SpecialityModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("image")
    val image: String,
    @SerializedName("member_type")
    val memberType: String,
    @SerializedName("name")
    val name: String
) : Serializable,Parcelable {
    /**
     * Reads in the order writeToParcel writes: the id, then image, memberType and name; changing
     * one side without the other puts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),

        ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(image)
        parcel.writeString(memberType)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances and arrays from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<SpecialityModel> {
        override fun createFromParcel(parcel: Parcel): SpecialityModel {
            return SpecialityModel(parcel)
        }

        override fun newArray(size: Int): Array<SpecialityModel?> {
            return arrayOfNulls(size)
        }
    }
}
