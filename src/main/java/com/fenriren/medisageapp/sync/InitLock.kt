package com.fenriren.medisageapp.sync

/**
 * Monitor held by start-up work that must finish before MediSageApplication goes on.
 */
object InitLock {
    val lock = Any()
}
