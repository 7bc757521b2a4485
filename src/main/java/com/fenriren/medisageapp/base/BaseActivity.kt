package com.fenriren.medisageapp.base

import androidx.appcompat.app.AppCompatActivity

/**
 * The activity that the app's screens build on.
 */
open class BaseActivity : AppCompatActivity()
