/*
 * Holds the chosen WhatsNew item: selectItem sets it on the main thread, and observers of the
 * read-only selectedItem receive each new value.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenriren.medisageapp.model.partnersDetails.WhatsNew

class ItemViewModel : ViewModel() {
    private val mutableSelectedItem = MutableLiveData<WhatsNew>()
    val selectedItem: LiveData<WhatsNew> get() = mutableSelectedItem
    fun selectItem(item: WhatsNew) {
        mutableSelectedItem.value = item
    }
}
