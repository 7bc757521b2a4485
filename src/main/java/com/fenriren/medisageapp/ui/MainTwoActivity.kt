/*
 * Hosts the main screen, where a toolbar, a left drawer and a bottom bar all drive one
 * NavController taken from the nav host fragment. onCreate inflates the layout and sets the
 * profile tab's title. It then loads a round remote image into that tab's icon in the background
 * and calls setupViews, which assigns navController before onBackPressed reads it. Drawer items
 * open AboutUsActivity on a chosen page, share a store link or ask to log out. On the start
 * destination, back must be pressed twice within two seconds, tracked by backPressedOnce.
 */
package com.fenriren.medisageapp.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.modules.home.AboutUsActivity
import com.fenriren.medisageapp.modules.login.LoginMobileActivity

class MainTwoActivity : AppCompatActivity() {
    /**
     * Set by the first back press on the start destination and cleared by a delayed callback;
     * while it is true, the next back press exits.
     */
    private var backPressedOnce = false
    /**
     * Assigned only in setupViews; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController
    var btmNavView: BottomNavigationView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_two)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)
        btmNavView = findViewById(R.id.bottomNavView)
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavView)
        // A null tint list makes the bar draw icons in their own colors, so the loaded profile
        // photo is not recolored.
        bottomNavigationView.itemIconTintList=null


         // The bar's menu, whose profile item gets the title and icon below.
         val menu: Menu? = btmNavView?.menu

        menu?.findItem(R.id.profileFragment)?.title = "Dr. Jane Doe"

        // Glide loads and circle-crops the image off the main thread, shows the app icon
        // meanwhile, and delivers the bitmap later to onResourceReady.
        Glide.with(this)
            .asBitmap()
            .load("https://picsum.photos/id/237/200/300")
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.app_icon))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Wrapping the bitmap with the activity's resources lets the drawable scale
                    // for screen density.
                    val drawable: Drawable = BitmapDrawable(resources, resource)

                    menu?.findItem(R.id.profileFragment)?.icon = drawable
                }

                // Nothing is done when Glide clears the load, so the tab keeps whatever icon it
                // last had.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })


        // Links the toolbar and bottom bar to the nav host's controller.
        setupViews()
        // Each branch acts on the chosen item, then the drawer closes and true is returned, which
        // the NavigationView takes as the item being selected.
        navView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.nav_PrivacyPolicy->{
                    // The "open" extra selects the page AboutUsActivity shows: "privacy", "terms"
                    // or "aboutUs".
                    val intent = Intent(this, AboutUsActivity::class.java).apply {
                        putExtra("open", "privacy")
                    }
                    startActivity(intent)
                }
                R.id.nav_Terms->{
                    val intent = Intent(this, AboutUsActivity::class.java).apply {
                        putExtra("open", "terms")
                    }
                    startActivity(intent)
                }
                R.id.nav_AboutUs -> {
                    val intent = Intent(this, AboutUsActivity::class.java).apply {
                        putExtra("open", "aboutUs")
                    }
                    startActivity(intent)
                }
                R.id.nav_Share -> {
                    // A plain-text send intent shown through a chooser, so the user picks which
                    // app shares the store link.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.fenriren.medisageapp")
                    startActivity(Intent.createChooser(intent, "MediSage Application"))

                }
                R.id.nav_Logout -> {
                    logoutDilog()
                }
            }

            // Runs after every item, logout included, so the confirm dialog appears while the
            // drawer closes.
            drawerLayout.closeDrawer(Gravity.LEFT)
            true
        }

    }
    /**
     * Shows a yes/no prompt; only "yes" leaves for the login screen.
     */
    private fun logoutDilog(){

        val dialog = AlertDialog.Builder(this)
        dialog.setMessage(  resources.getString(R.string.are_you_sure_logout))
        dialog.setPositiveButton("yes") { dialogInterface, i ->
            dialogInterface.dismiss()
            var  intent = Intent(this, LoginMobileActivity::class.java)
            // CLEAR_TASK with NEW_TASK starts login in a fresh task and removes this activity's
            // task, so back cannot return here.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK or android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }
        dialog.setNegativeButton("No") { dialogInterface, i ->
            dialogInterface.dismiss()
        }
        val alertDialog = dialog.create()
        alertDialog.show()

    }

     fun setupViews() {
        val toolBar: Toolbar = findViewById(R.id.toolbar_Main)
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.fragNavHost) as NavHostFragment
        navController = navHostFragment.navController

        setSupportActionBar(toolBar)

        // These five destinations count as top-level, so the toolbar shows no up arrow on them.
        val appBarConfiguration = AppBarConfiguration.Builder(
            R.id.homeFragment,
            R.id.partnersFragment,
            R.id.eventsFragment,
            R.id.serchFragment,
            R.id.profileFragment
        )
           .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener(DefaultNavigateUp)
            .build()

        navHostFragment.navController.let {
            this.setupActionBarWithNavController(
                it, appBarConfiguration
            )
        }
        // Tapping a tab navigates to the destination whose id matches the menu item, and the
        // checked tab follows destination changes.
        NavigationUI.setupWithNavController(findViewById<BottomNavigationView>(R.id.bottomNavView), navHostFragment.navController)

    }


    /**
     * Public so hosted fragments can toggle the bar; GONE also frees the space it took.
     */
    fun showBottomNavigation(){
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavView)
        bottomNavigationView.visibility= View.VISIBLE
    }
    fun hideBottomNavigation(){
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavView)
        bottomNavigationView.visibility= View.GONE
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A null current destination never equals the start id, so it takes the default back path.
        val startDestinationId = navController.graph.startDestination
        val currentDestinationId = navController.currentDestination?.id

        // Example: the first press at 0 ms shows the toast; a second press before 2000 ms exits,
        // and a press after that only shows the toast again.
        if (startDestinationId == currentDestinationId) {
            if (backPressedOnce) {
                super.onBackPressed()
                return
            }
            this.backPressedOnce = true
           Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show()

            // Posted to the main looper, so the reset runs on the UI thread 2000 ms later.
            Handler(Looper.getMainLooper()).postDelayed({
                backPressedOnce = false
            }, 2000)
        } else {
            // Off the start destination, back does the default handling, such as popping the
            // current fragment.
            super.onBackPressed()
        }
    }
}
