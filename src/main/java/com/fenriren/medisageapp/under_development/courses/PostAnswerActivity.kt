/*
 * Shows a vertical list of answer entries under a toolbar with a back arrow. onCreate sets up the
 * action bar first, then fills qaList with fixed sample entries through initTempList, and only
 * after that gives the list to a PostAnswerAdapter on the RecyclerView, so the adapter starts with
 * the filled list.
 */
package com.fenriren.medisageapp.under_development.courses

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.PostAnswerAdapter
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.L
import androidx.appcompat.app.AppCompatActivity

class PostAnswerActivity : AppCompatActivity() {

    var rvAnswersList: RecyclerView?=null
    /**
     * Reused as scratch: each entry in initTempList gets a fresh QAList assigned here before it is
     * added, so the three list items are separate objects rather than one object added three
     * times.
     */
    lateinit var smByTopicCategory: QAList
    var qaList = ArrayList<QAList>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_answer)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_EditProfile)
        setSupportActionBar(toolbar)
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)

        // Must run before the adapter is built below, so both the logged size and the adapter's
        // initial data hold the three sample entries.
        initTempList()
        rvAnswersList = findViewById(R.id.rvAnswersList)
        rvAnswersList?.isFocusable = false
        rvAnswersList?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        L.l("_______rvQAList:" + qaList.size)
        val adapter = PostAnswerAdapter(this,qaList)
        rvAnswersList?.adapter = adapter

    }
    private fun initTempList() {
        smByTopicCategory = QAList()
        smByTopicCategory.name="Jordan Blake"
        smByTopicCategory.designation="Developer"
        qaList.add(smByTopicCategory)

        smByTopicCategory = QAList()
        smByTopicCategory.name="Casey Reed"
        smByTopicCategory.designation="Web Application Developer"
        qaList.add(smByTopicCategory)


        smByTopicCategory = QAList()
        smByTopicCategory.name="Morgan Hale"
        smByTopicCategory.designation="Pharma Maneger"
        qaList.add(smByTopicCategory)

    }
    /**
     * The toolbar's up arrow arrives as android.R.id.home and is handled as a back press,
     * returning true to consume it; every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
