/*
 * A RecyclerView of radio buttons for the member types, kept single-choice by the model flags. A
 * tap on a row or on its button marks that item, clears all the others, then redraws every row
 * from the flags.
 */
package com.fenriren.medisageapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.ui.data.login.MemberTypeModel

/**
 * The member types to pick one from (row_member_type); the pick is the one item whose
 * isRbChecked is true.
 */
class MemberTypeAdapter(private val act: Activity, private val memberTypes: List<MemberTypeModel>) :
    RecyclerView.Adapter<MemberTypeAdapter.ItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(LayoutInflater.from(act).inflate(R.layout.row_member_type, parent, false))
    }

    override fun getItemCount() = memberTypes.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val memberType = memberTypes[position]
        holder.rbMemberType.text = memberType.name
        // Set from the model on every bind, so a recycled holder never keeps an earlier row's
        // check.
        holder.rbMemberType.isChecked = memberType.isRbChecked
        holder.itemView.setOnClickListener { select(memberType) }
        holder.rbMemberType.setOnClickListener { select(memberType) }
    }

    private fun select(memberType: MemberTypeModel) {
        // Compares by identity, so two models with equal fields are still told apart. The caller's
        // model objects are changed in place, so the caller sees the new pick.
        memberTypes.forEach { it.isRbChecked = it === memberType }
        notifyDataSetChanged()
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rbMemberType: RadioButton = itemView.findViewById(R.id.rbMemberType)
    }
}
