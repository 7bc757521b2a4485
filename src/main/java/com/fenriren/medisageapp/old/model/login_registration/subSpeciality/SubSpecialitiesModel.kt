/*
 * Models one sub-speciality as Gson reads it from JSON, with an unannotated isSelected flag that
 * defaults to false. Instances can travel through Java serialization or a Parcel; for a Parcel,
 * writeToParcel writes the nine values in a fixed order, the secondary constructor reads them back
 * in that same order, and CREATOR calls that constructor.
 */
package com.fenriren.medisageapp.old.model.login_registration.subSpeciality

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubSpecialitiesModel(
    @field:SerializedName("created_at")
    val createdAt: String,
    @field:SerializedName("deleted_at")
    val deletedAt: Any,
    @field:SerializedName("id")
    val id: Int,
    @field:SerializedName("laravel_through_key")
    val laravelThroughKey: Int,
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("image")
    val image: String,
    @field:SerializedName("status")
    val status: Int,
    @field:SerializedName("updated_at")
    val updatedAt: String,
    var isSelected:Boolean = false
) : Serializable, Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them; each !! throws if its string
     * slot holds null, and the final byte maps to true when non-zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        // deletedAt is read back as a string by the Parcel constructor
        parcel.writeString((deletedAt as Any?).toString())
        parcel.writeInt(id)
        parcel.writeInt(laravelThroughKey)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeInt(status)
        parcel.writeString(updatedAt)
        // Stored as 1 or 0 so the Parcel constructor can rebuild the flag by comparing with zero.
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubSpecialitiesModel> {
        override fun createFromParcel(parcel: Parcel): SubSpecialitiesModel {
            return SubSpecialitiesModel(parcel)
        }

        override fun newArray(size: Int): Array<SubSpecialitiesModel?> {
            return arrayOfNulls(size)
        }
    }
}
