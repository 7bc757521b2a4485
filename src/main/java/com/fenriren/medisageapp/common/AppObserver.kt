/*
 * Holds an integer status; every assignment to value, even an equal one, notifies all registered
 * observers.
 */
package com.fenriren.medisageapp.common

import android.content.Context
import java.util.Observable

class AppObserver(var context: Context)  : Observable()
{
    private var nStatusType: Int = 0

    var value: Int
        get() = nStatusType
        set(nStatusTyp)
        {
            this.nStatusType = nStatusTyp
            setChanged()
            notifyObservers()
        }
}
