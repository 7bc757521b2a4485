package com.fenriren.medisageapp.base

import android.app.Application

/**
 * The Application that the app's own Application builds on; Hilt's generated
 * Hilt_MediSageApplication extends it.
 */
open class BaseApplication : Application()
