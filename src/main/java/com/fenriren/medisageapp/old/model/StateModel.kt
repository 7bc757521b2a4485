package com.fenriren.medisageapp.old.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StateModel(@SerializedName("state_name") val stateName: String) : Parcelable {
    /**
     * A null string read from the parcel becomes the text "null", never a null stateName.
     */
    constructor(parcel: Parcel) : this(parcel.readString().toString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stateName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StateModel> {
        override fun createFromParcel(parcel: Parcel): StateModel {
            return StateModel(parcel)
        }

        override fun newArray(size: Int): Array<StateModel?> {
            return arrayOfNulls(size)
        }
    }
}
