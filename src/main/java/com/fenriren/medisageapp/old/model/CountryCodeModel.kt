package com.fenriren.medisageapp.old.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Keys are those of countryCodes.json and the country_data response. The fields are var because
 * the login screen creates an empty instance and fills it from a JSON object.
 */
data class CountryCodeModel(
    @SerializedName("id") var id: String,
    @SerializedName("sortname") var sortName: String,
    @SerializedName("name") var name: String,
    @SerializedName("phonecode") var phoneCode: String
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; a null string read here becomes the
     * text "null".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(sortName)
        parcel.writeString(name)
        parcel.writeString(phoneCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountryCodeModel> {
        override fun createFromParcel(parcel: Parcel): CountryCodeModel {
            return CountryCodeModel(parcel)
        }

        override fun newArray(size: Int): Array<CountryCodeModel?> {
            return arrayOfNulls(size)
        }
    }
}
