/*
 * Interest area record that Gson fills from JSON and that Android can also pass between components
 * as a Parcel, rebuilt through the CREATOR companion. isSelected is not written to the Parcel, so
 * an unparceled copy always has it false.
 */
package com.fenriren.medisageapp.old.model.profile.userBasicDetails

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InterestArea(
    @SerializedName("community_id")
    val communityId: Int,
    @SerializedName("community_name")
    var communityName: String,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("banner")
    val banner: String,
    @SerializedName("id")
    val id: Int,
    var isSelected: Boolean = false
) : Serializable,
    Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a null communityName throws here,
     * while a null logo or banner becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readInt()
    )

    /**
     * Changing this order, or adding a field, needs the same change in the Parcel constructor, or
     * values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(communityId)
        parcel.writeString(communityName)
        parcel.writeString(logo)
        parcel.writeString(banner)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InterestArea> {
        override fun createFromParcel(parcel: Parcel): InterestArea {
            return InterestArea(parcel)
        }

        override fun newArray(size: Int): Array<InterestArea?> {
            return arrayOfNulls(size)
        }
    }
}
