/*
 * Navigation directions out of the home fragment. Each factory wraps one navigation action id in
 * an ActionOnlyNavDirections and takes no arguments. The private constructor leaves the companion
 * functions as the only entry point.
 */
package com.fenriren.medisageapp.modules.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenriren.medisageapp.R

class HomeFragmentDirections private constructor() {
  companion object {
    fun actionHomeFragmentToHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_homeFragment)

    fun actionHomeFragmentToEventFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_eventFragment)

    fun actionHomeFragmentToPartnerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_partnerFragment)

    fun actionHomeFragmentToProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_profileFragment)
  }
}
