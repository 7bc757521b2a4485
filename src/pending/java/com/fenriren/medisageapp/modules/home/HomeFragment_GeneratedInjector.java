/*
 * Interface with one method that takes a HomeFragment, so an implementing component can inject its
 * members.
 */
package com.fenriren.medisageapp.modules.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
