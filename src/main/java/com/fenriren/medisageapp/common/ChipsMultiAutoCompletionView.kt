/*
 * A token text field whose tokens are KnowledgeCategoriesModel items. Each token is shown as a
 * TextView inflated from a row layout and labelled with its displayName, and typed text is turned
 * into a model by defaultObject.
 */
package com.fenriren.medisageapp.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.model.knowledge.KnowledgeCategoriesModel
import com.tokenautocomplete.TokenCompleteTextView

 class ChipsMultiAutoCompletionView(context: Context?, attrs: AttributeSet?) :
    TokenCompleteTextView<KnowledgeCategoriesModel>(context, attrs)
{

    override fun getViewForObject(person: KnowledgeCategoriesModel): View {

        val l = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating against parent with attachToRoot false gives the view the parent's layout
        // params without adding it to the parent.
        val `view` = l.inflate(R.layout.row_community_item3, parent as ViewGroup, false) as TextView
        `view`.text = person.displayName

        return `view`
    }

    override fun defaultObject(completionText: String): KnowledgeCategoriesModel {
        // Keep only the part before '@' when the text contains one
        val index = completionText.indexOf('@')
        // For example, "cardio@x" becomes a model built from "cardio", while text without '@' is
        // used whole.
        return if (index == -1) {
            KnowledgeCategoriesModel(completionText)
        } else {
            KnowledgeCategoriesModel(completionText.substring(0, index))
        }
    }

    override fun shouldIgnoreToken(token: KnowledgeCategoriesModel?): Boolean {
        return super.shouldIgnoreToken(token)

    }
}
