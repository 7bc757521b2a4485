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

/**
 * A hinted phone number without its "+" and the phone code of a country in this list, so
 * "+910000000000" becomes "0000000000". Without a match the first three characters are dropped,
 * and a number shorter than three characters throws.
 */
fun List<CountryCodeModel>.localNumber(number: String): String {
    val digits = number.removePrefix("+")
    val code = map { it.phoneCode }.firstOrNull { it.isNotEmpty() && digits.startsWith(it) }
    return if (code != null) digits.substring(code.length) else number.substring(3)
}
