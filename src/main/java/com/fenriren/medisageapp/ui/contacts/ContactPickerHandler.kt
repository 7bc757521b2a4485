package com.fenriren.medisageapp.ui.contacts

import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract

/**
 * Reads contacts for the web pages, in ContactListActivity's text form: one
 * "Contact: <name>, Phone Number: <number>" entry per phone number.
 */
object ContactPickerHandler {

    /**
     * The contact picked with the contact picker (pickedUri; null when nothing was picked): its
     * entries and whether any were read.
     */
    fun handleResult(contentResolver: ContentResolver, pickedUri: Uri?): Pair<String, Boolean> {
        if (pickedUri == null) return Pair("", false)
        val stringBuilder = StringBuilder()
        try {
            contentResolver.query(pickedUri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    appendContact(contentResolver, cursor, stringBuilder)
                }
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        return Pair(stringBuilder.toString(), stringBuilder.isNotEmpty())
    }

    /** Every contact that has a phone number (needs READ_CONTACTS). */
    fun readAllContacts(contentResolver: ContentResolver): String {
        val stringBuilder = StringBuilder()
        contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                appendContact(contentResolver, cursor, stringBuilder)
            }
        }
        return stringBuilder.toString()
    }

    private fun appendContact(contentResolver: ContentResolver, cursor: android.database.Cursor, stringBuilder: StringBuilder) {
        val contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
        val contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
        val hasPhoneNumber = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER))?.toInt() ?: 0
        if (hasPhoneNumber <= 0) return
        contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            null,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
            arrayOf(contactId),
            null
        )?.use { phoneNumberCursor ->
            while (phoneNumberCursor.moveToNext()) {
                val phoneNumber = phoneNumberCursor.getString(
                    phoneNumberCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)
                )
                stringBuilder.append("Contact: ").append(contactName)
                    .append(", Phone Number: ").append(phoneNumber).append("\n\n")
            }
        }
    }
}
