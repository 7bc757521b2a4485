/*
 * Holds one pincode's location record, which Gson reads from JSON and Android passes between
 * components as a Parcelable. writeToParcel writes the eleven fields in constructor order, and the
 * Parcel constructor reads them back in that same order, so the two lists must change together.
 */
package com.fenriren.medisageapp.ui.data.models.login

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StateCityBYPincode(
    @field:SerializedName("city")
    var city: String,
    @field:SerializedName("country")
    val country: String,
    @field:SerializedName("created_at")
    val createdAt: String,
    @field:SerializedName("deleted_at")
    val deletedAt: String,
    @field:SerializedName("id")
    val id: Int,
    @field:SerializedName("pincode")
    val pincode: String,
    @field:SerializedName("state")
    val state: String,
    @field:SerializedName("status")
    val status: Int,
    @field:SerializedName("sub_city")
    val subCity: String,
    @field:SerializedName("updated_at")
    val updatedAt: String,
    @field:SerializedName("zone")
    val zone: String
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; each !! throws if a null
     * string was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    /**
     * Builds an empty record: every string is blank, and id and status are zero.
     */
    constructor() : this("", "", "", "", 0, "", "", 0, "", "", "") {

    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(createdAt)
        parcel.writeString(deletedAt)
        parcel.writeInt(id)
        parcel.writeString(pincode)
        parcel.writeString(state)
        parcel.writeInt(status)
        parcel.writeString(subCity)
        parcel.writeString(updatedAt)
        parcel.writeString(zone)

    }

    /**
     * CREATOR is the named companion that Android's Parcelable machinery looks up to rebuild
     * instances; newArray returns null slots for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<StateCityBYPincode> {
        override fun createFromParcel(parcel: Parcel): StateCityBYPincode {
            return StateCityBYPincode(parcel)
        }

        override fun newArray(size: Int): Array<StateCityBYPincode?> {
            return arrayOfNulls(size)
        }
    }
}
