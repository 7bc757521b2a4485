package com.fenriren.medisageapp;

/**
 * SingletonC implements this, so Hilt injects MediSageApplication's fields from the
 * application-wide graph.
 */
public interface MediSageApplication_GeneratedInjector {
  void injectMediSageApplication(MediSageApplication mediSageApplication);
}
