package com.fenriren.medisageapp.ui.login_regi

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.old.model.StateModel

/**
 * State picker of the registration form; the list comes under "state_list".
 */
class StateSheet(stateSelectedCallback: (StateModel) -> Unit = {}) :
    ListSelectionSheet<StateModel>("state_list", stateSelectedCallback) {

    override fun label(item: StateModel) = item.stateName

    override fun searchHint() = getString(R.string.enterStateName)
}
