/*
 * An activity where the user enters or edits one multiple-choice question with up to four options,
 * the number of the correct option and answer details, then hands the data back to the screen that
 * launched it. onCreate reads the option list from the launching intent. When that list is
 * non-empty, it also reads the earlier question values and fills the fields. The submit button
 * runs validateData, which checks the fields and rebuilds the option list from the current text.
 * It then builds a JSON array of the non-blank options and either shows an alert or returns every
 * value as the result and finishes. The fields answer and answerSelectKey start from the intent
 * and are overwritten only when the chosen number matches a non-blank option.
 */
package com.fenriren.medisageapp.modules.cases

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.ActionBarUtils
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.WeightListAdapter
import com.fenriren.medisageapp.model.SimpleOptionList
import com.fenriren.medisageapp.model.cases.case_details.Option
import org.json.JSONArray
import org.json.JSONObject

class AddQuestionsActivity : AppCompatActivity() {

    private var etEnterQuestion: EditText? = null
    private var etAnswerDetails: EditText? = null
    private var edtOptionOne: EditText? = null
    private var edtOptionTwo: EditText? = null
    private var edtOptionThree: EditText? = null
    private var edtOptionFour: EditText? = null
    private var etSelectCorrectOption: AutoCompleteTextView? = null
    /**
     * Comes from the intent extra "optionsList"; validateData clears it and refills it with
     * exactly four entries, blank ones included, in field order.
     */
    private var lstOptionsListModel = ArrayList<SimpleOptionList>()
    private var optionList = ArrayList<Option>()
    /**
     * Flags set in validateData: 1 when the matching option field has text, 0 when it is empty.
     */
    private var position1 = 0
    private var position2 = 0
    private var position3 = 0
    private var position4 = 0
    /**
     * True when the chosen correct number points at an empty option; whichOptionIsUnnecessary
     * keeps the highest such number from 1 to 4.
     */
    private var isSelectUnnecessaryIsCorrectOption=false
    private var whichOptionIsUnnecessary=0
    /**
     * Zero-based index, as a string, of the correct option within the four-entry list; answer
     * holds that option's text.
     */
    private var answerSelectKey: String? = null
    private var question: String? = null
    private var options: String? = null
    private var answerSelect: String? = null
    var answer: String? = null
    private var answerDetails : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_quetions)

        toolbar()

        // The extra must be present, because the non-null assertion throws if the intent carries
        // no list.
        lstOptionsListModel = intent.getParcelableArrayListExtra("optionsList")!!
        L.l("_______lstCommunityDataSingleModel_lst:" + lstOptionsListModel.size)
        etSelectCorrectOption = findViewById(R.id.etSelectCorrectOption)
        etEnterQuestion = findViewById(R.id.etEnterQuestion)
        etAnswerDetails = findViewById(R.id.etAnswerDetails)
        edtOptionOne = findViewById(R.id.edtOptionOne)
        edtOptionTwo = findViewById(R.id.edtOptionTwo)
        edtOptionThree = findViewById(R.id.edtOptionThree)
        edtOptionFour = findViewById(R.id.edtOptionFour)

        // The adapter lists the entries of cse_choose_option; validateData compares the chosen
        // text with the strings "1" to "4", so only those values can mark an option as correct.
        val months = this.resources.getStringArray(R.array.cse_choose_option)
        val adapter = WeightListAdapter(this, months)
        etSelectCorrectOption?.setAdapter(adapter)
        // A click opens the suggestion list at once, so the user picks a value without typing.
        etSelectCorrectOption?.setOnClickListener {
            etSelectCorrectOption?.showDropDown()
        }

        optionList = ArrayList()
        // A non-empty list means an existing question is being edited, so only then are the other
        // extras read and shown.
        if (lstOptionsListModel.isNotEmpty()) {
            question = intent!!.getStringExtra("question")
            options = intent.getStringExtra("options")
            answerSelect = intent.getStringExtra("answer_select")
            answer = intent.getStringExtra("answer")
            answerDetails = intent.getStringExtra("answer_details")
            answerSelectKey = intent.getStringExtra("answer_select_key")

            etEnterQuestion?.setText(question)
            etAnswerDetails?.setText(answerDetails)
            // Indices 0 to 3 are read directly, so an edited question must arrive with at least
            // four entries or this throws IndexOutOfBoundsException.
            edtOptionOne?.setText(lstOptionsListModel[0].value)
            edtOptionTwo?.setText(lstOptionsListModel[1].value)
            edtOptionThree?.setText(lstOptionsListModel[2].value)
            edtOptionFour?.setText(lstOptionsListModel[3].value)
            etSelectCorrectOption?.setText(answerSelect)
            L.l("__________answer_select:" + answerSelect)
        }

        val btnAddQuetions = findViewById<AppCompatButton>(R.id.btnAddQuetions)
        btnAddQuetions.setOnClickListener { validateData() }


    }

    /**
     * Each failed check marks its own field and sets cancel, so every problem is shown at once.
     * Options three and four are not required.
     */
    private fun validateData() {
        var cancel = false
        if (!NetworkUtil.getConnectivityStatus(this)) {
            MyUtils.showAlertDialog(this, getString(R.string.network))
            cancel = true
        }
        if (etEnterQuestion?.getText().isNullOrEmpty()) {
            etEnterQuestion?.setError(getString(R.string.validation_common_msg))
            cancel = true
        }

        if (etAnswerDetails?.getText().isNullOrEmpty()) {
            etAnswerDetails?.setError(getString(R.string.validation_common_msg))
            cancel = true
        }
        if (edtOptionOne?.getText().isNullOrEmpty()) {
            edtOptionOne?.setError(getString(R.string.validation_common_msg))
            cancel = true
        }
        if (edtOptionTwo?.getText().isNullOrEmpty()) {
            edtOptionTwo?.setError(getString(R.string.validation_common_msg))
            cancel = true
        }
        if (etSelectCorrectOption?.getText().isNullOrEmpty()) {
            etSelectCorrectOption?.setError(getString(R.string.validation_common_msg))
            cancel = true
        }
        if (cancel) {
            return
        } else {
            // The list is rebuilt from the fields, so positions "1" to "4" always line up with
            // option fields one to four.
            lstOptionsListModel.clear()
            val objSimpleOptionList1 = SimpleOptionList()
            val objSimpleOptionList2 = SimpleOptionList()
            val objSimpleOptionList3 = SimpleOptionList()
            val objSimpleOptionList4 = SimpleOptionList()

            val option_one = edtOptionOne!!.getText().toString()
            val option_two = edtOptionTwo!!.getText().toString()
            val option_three = edtOptionThree!!.getText().toString()
            val option_four = edtOptionFour!!.getText().toString()

            objSimpleOptionList1.value = option_one
            objSimpleOptionList2.value = option_two
            objSimpleOptionList3.value = option_three
            objSimpleOptionList4.value = option_four

            objSimpleOptionList1.position = "1"
            objSimpleOptionList2.position = "2"
            objSimpleOptionList3.position = "3"
            objSimpleOptionList4.position = "4"

            lstOptionsListModel.add(objSimpleOptionList1)
            // Each flag is recorded as its option is added; the checks after the JSON loop read
            // these flags.
            position1 = if(option_one!=""){ 1 } else{ 0}
            lstOptionsListModel.add(objSimpleOptionList2)
            position2 = if(option_two!=""){ 1 } else{ 0}
            lstOptionsListModel.add(objSimpleOptionList3)
            position3 = if(option_three!=""){ 1 } else{ 0}
            lstOptionsListModel.add(objSimpleOptionList4)
            position4 = if(option_four!=""){ 1 } else{ 0}

            L.l("lstCommunityDataSingleModelSize:" + lstOptionsListModel.size)
            val jsonArray = JSONArray()
            val lstSize = lstOptionsListModel.size
            if (lstSize > 0) {
                for (i in 0 until lstSize) {
                    // Blank options are left out of the JSON but stay in the list, so "key" is the
                    // index in the full list. For example, options "A", "", "C", "D" give keys 0,
                    // 2 and 3, and choosing "3" sets answer to "C" and answerSelectKey to "2".
                    if (lstOptionsListModel[i].value.length > 0) {
                        val jsonObject = JSONObject()

                        // option index
                        jsonObject.put("key", "" + i)
                        jsonObject.put("value", "" + lstOptionsListModel[i].value)
                        jsonArray.put(jsonObject)

                        // answer index
                        lstOptionsListModel[i].key = i.toString()
                        L.l("lst_answer:" + lstOptionsListModel[i].key)
                        L.l("lst_answer__:" + etSelectCorrectOption?.getText())
                        if (etSelectCorrectOption?.getText().toString()==lstOptionsListModel[i].position) {
                            L.l("final_answer:" + lstOptionsListModel[i].value)
                            answer = lstOptionsListModel[i].value
                            answerSelectKey = i.toString()
                        }
                    }
                }
            }

            // check option validation
            if(position1==0){
                if(etSelectCorrectOption?.getText().toString()=="1"){
                    isSelectUnnecessaryIsCorrectOption=true
                    whichOptionIsUnnecessary=1
                }
            }
            if(position2==0){
                if(etSelectCorrectOption?.getText().toString()=="2"){
                    isSelectUnnecessaryIsCorrectOption=true
                    whichOptionIsUnnecessary=2
                }
            }
            if(position3==0){
                if(etSelectCorrectOption?.getText().toString()=="3"){
                    isSelectUnnecessaryIsCorrectOption=true
                    whichOptionIsUnnecessary=3
                }
            }
            if(position4==0){
                if(etSelectCorrectOption?.getText().toString()=="4"){
                    isSelectUnnecessaryIsCorrectOption=true
                    whichOptionIsUnnecessary=4
                }
            }

            // The flag is reset before the alert so that a later submit, after the user fixes the
            // choice, is judged afresh.
            if(isSelectUnnecessaryIsCorrectOption) {
                isSelectUnnecessaryIsCorrectOption = false
                MyUtils.showAlertDialog(this, "Please select correct answer\n"+"You selected option no "+whichOptionIsUnnecessary+" but have not added that option")
            } else {
                // The extras carry the same names that onCreate reads, so the caller can send them
                // back unchanged to edit the question again.
                val returnIntent = Intent()
                returnIntent.putExtra("question", etEnterQuestion?.getText().toString())
                returnIntent.putExtra("options", jsonArray.toString())
                returnIntent.putParcelableArrayListExtra("optionsList", lstOptionsListModel)
                returnIntent.putExtra("answer_select", etSelectCorrectOption?.getText().toString())
                returnIntent.putExtra("answer", answer)
                returnIntent.putExtra("answer_select_key", answerSelectKey)
                returnIntent.putExtra("answer_details", etAnswerDetails?.getText().toString())
                // The result uses code 4 rather than RESULT_OK, so the caller has to test for that
                // exact value.
                setResult(4, returnIntent)
                finish()
            }
            // Logged in both branches, including when the alert blocks the result.
            L.l("_______jsonArray:" + jsonArray)
        }
    }

    /**
     * Installs the layout's toolbar as the action bar with an empty title and a custom up arrow;
     * it runs before the fields are bound in onCreate.
     */
    private fun toolbar() {
        val toolbarEditProfile = findViewById<Toolbar>(R.id.toolbar_EditProfile)
        setSupportActionBar(toolbarEditProfile)
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(ActionBarUtils.getArrow(applicationContext))
        supportActionBar!!.setDisplayShowCustomEnabled(true)
    }

    /**
     * The up arrow behaves like the back key, which finishes the activity without calling
     * setResult, so the caller gets RESULT_CANCELED and no extras.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
