/*
 * Shows associations as checkable spinner rows, using one row layout for both the closed spinner
 * and its drop-down. Tapping a row's title toggles that association's isSelected flag and its id
 * in the companion-level arrAssociationId list, then redraws so every checkbox matches the flags.
 */
package com.fenriren.medisageapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.`object`.AssociationObject

class SpinnerAssociationAdapter(var act: AppCompatActivity, var arrCode: ArrayList<AssociationObject>) :
    ArrayAdapter<AssociationObject>(act, R.layout.row_community_spinner, arrCode) {

    companion object {
        /**
         * Shared by every instance of this adapter and never cleared by this class; it holds the
         * selected ids as strings.
         */
        var arrAssociationId = ArrayList<String>()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // A recycled row comes tagged with its ViewHolder; a new row is inflated and tagged here.
        return getCustomView(position, convertView, parent)
    }

    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup) : View{

        val v = convertView ?: LayoutInflater.from(act).inflate(R.layout.row_community_spinner, parent, false)
        // The cast yields null for a freshly inflated row, which triggers the view lookup below.
        var holder = v.tag as ViewHolder? ?: ViewHolder().also {
            it.txtCode = v.findViewById(R.id.txt_Row_Community_Spinner)
            it.chkCode = v.findViewById(R.id.chk_Row_Community_Spinner)
            v.tag = it
        }
        // isSelected must be non-null for every item, or the !! throws.
        holder.chkCode!!.isChecked = arrCode[position].isSelected!!
        holder.txtCode!!.text = arrCode[position].title
        holder.txtCode!!.setOnClickListener {
            MyUtils.Log("Clicked")
            val association = arrCode[position]
            // Example: id 7, absent from the list, is added as "7" and its isSelected flips from
            // false to true; a second tap removes it and flips the flag back.
            if(arrAssociationId.contains(association.id.toString()))
            {
                arrAssociationId.remove(association.id.toString())
            }
            else{
                arrAssociationId.add(association.id.toString())
            }

            arrCode[position].isSelected = !association.isSelected!!
            // Redraws all rows so each checkbox shows the flipped flag.
            notifyDataSetChanged()
        }
        return v
    }

    private inner class ViewHolder {
        var txtCode: AppCompatTextView? = null
        var chkCode: AppCompatCheckBox? = null
    }
}
