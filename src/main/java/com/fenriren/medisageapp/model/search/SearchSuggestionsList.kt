/*
 * Describes one search suggestion: a term and its frequency. The same class serves as a Room table
 * row, a Gson target for JSON, and a Parcelable that can be passed between Android components.
 */
package com.fenriren.medisageapp.model.search

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Because term is the primary key, two suggestions with the same term cannot be stored as separate
 * rows.
 */
@Entity
data class SearchSuggestionsList(
    @PrimaryKey
    @SerializedName("term")
    val term: String,
    @SerializedName("frequency")
    val frequency: Int
) : Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them, and `!!` throws if the term came
     * back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(term)
        parcel.writeInt(frequency)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances from a Parcel through this CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<SearchSuggestionsList> {
        override fun createFromParcel(parcel: Parcel): SearchSuggestionsList {
            return SearchSuggestionsList(parcel)
        }

        override fun newArray(size: Int): Array<SearchSuggestionsList?> {
            return arrayOfNulls(size)
        }
    }
}
