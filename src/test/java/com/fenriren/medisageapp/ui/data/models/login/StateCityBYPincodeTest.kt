/*
 * Checks StateCityBYPincode's Parcelable round trip. writeToParcel must write the id and status as
 * ints in the fifth and eighth places, with strings around them, and createFromParcel must rebuild
 * an equal object.
 */
package com.fenriren.medisageapp.ui.data.models.login

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StateCityBYPincodeTest {

    @Test
    fun survivesAParcelRoundTripWithItsIntsAtPositionsFiveAndEight() {
        val place = StateCityBYPincode(
            "Pune", "India", "2024-01-01", "", 7, "411001", "Maharashtra", 1, "Shivajinagar", "2024-02-01", "West"
        )
        val parcel = Parcel.obtain()
        place.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The 5th value written is the id and the 8th the status, both ints.
        parcel.readString(); parcel.readString(); parcel.readString(); parcel.readString()
        assertEquals(7, parcel.readInt())
        parcel.readString(); parcel.readString()
        assertEquals(1, parcel.readInt())

        // Rewinding lets createFromParcel read from the start; the comparison uses the class's
        // equals.
        parcel.setDataPosition(0)
        assertEquals(place, StateCityBYPincode.createFromParcel(parcel))
        parcel.recycle()
    }
}
