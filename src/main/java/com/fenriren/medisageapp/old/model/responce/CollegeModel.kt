/*
 * Carries one institute name parsed from JSON and passes it between Android components as a
 * Parcelable.
 */
package com.fenriren.medisageapp.old.model.responce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CollegeModel(@SerializedName("institute_name")val instituteName:String) :Parcelable {
    /**
     * Reads back the single string that writeToParcel writes, so both sides must stay in the same
     * order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(instituteName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CollegeModel> {
        override fun createFromParcel(parcel: Parcel): CollegeModel {
            return CollegeModel(parcel)
        }

        override fun newArray(size: Int): Array<CollegeModel?> {
            return arrayOfNulls(size)
        }
    }
}
