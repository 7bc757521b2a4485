package com.fenriren.medisageapp.modules;

/**
 * ActivityC implements this; Hilt calls it to inject HomeActivity's fields.
 */
public interface HomeActivity_GeneratedInjector {
  void injectHomeActivity(HomeActivity homeActivity);
}
