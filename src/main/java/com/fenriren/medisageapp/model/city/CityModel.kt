/*
 * One city name that can travel in a Bundle or Intent as a Parcelable.
 */
package com.fenriren.medisageapp.model.city

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CityModel(
    @SerializedName("city")
    val city: String
) : Parcelable {
    /**
     * A null string read from the parcel becomes the text "null", never a null city.
     */
    constructor(parcel: Parcel) : this(parcel.readString().toString()) {
    }

    /**
     * Writes only city, the single value the parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable's creator by the static field name CREATOR, so the companion
     * carries that name.
     */
    companion object CREATOR : Parcelable.Creator<CityModel> {
        override fun createFromParcel(parcel: Parcel): CityModel {
            return CityModel(parcel)
        }

        /**
         * Returns a null-filled array of the requested size for the parcel machinery to fill.
         */
        override fun newArray(size: Int): Array<CityModel?> {
            return arrayOfNulls(size)
        }
    }
}
