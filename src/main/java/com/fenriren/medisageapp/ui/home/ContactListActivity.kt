/*
 * Lists the device's contacts that have phone numbers as plain text after a button tap. The tap
 * calls loadContacts, which either asks for READ_CONTACTS and stops, or walks the contacts
 * provider and writes one block of text into listContacts. When the permission dialog grants
 * access, onRequestPermissionsResult calls loadContacts again, so the listing happens on that
 * second pass; a refusal leaves the text as it was.
 */
package com.fenriren.medisageapp.ui.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log

import com.fenriren.medisageapp.databinding.ActivityContactListBinding

import com.fenriren.medisageapp.base.BaseActivity

class ContactListActivity : BaseActivity() {

    lateinit var binding: ActivityContactListBinding

    companion object {
        /**
         * Request code sent with the permission request and matched again in
         * onRequestPermissionsResult.
         */
        const val PERMISSIONS_REQUEST_READ_CONTACTS = 100
    }

    /**
     * Both provider queries run synchronously on the calling thread, which is the UI thread when
     * reached through the click listener. Each contact whose HAS_PHONE_NUMBER is above zero gets a
     * second query that selects its phone rows by CONTACT_ID. Every number becomes its own entry,
     * so a contact named Home with numbers 111 and 222 yields "Contact: Home, Phone Number: 111"
     * and then the same line with 222, each followed by a blank line.
     */
    fun loadContacts() {
        // Below API 23 the permission is granted at install, so the runtime check applies only
        // from Marshmallow on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.READ_CONTACTS),
                PERMISSIONS_REQUEST_READ_CONTACTS
            )
        } else {
            val stringBuilder = StringBuilder()
            val cursor = contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                null,
                null,
                null,
                null
            )
            // A null cursor, or one with no rows, skips the loop, and the empty builder then
            // clears the text view.
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    val contactId =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                    val contactName =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    val hasPhoneNumber =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                            .toInt()
                    if (hasPhoneNumber > 0) {
                        val phoneNumberCursor = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                            arrayOf(contactId),
                            null
                        )
                        if (phoneNumberCursor != null && phoneNumberCursor.count > 0) {
                            while (phoneNumberCursor.moveToNext()) {
                                val phoneNumber =
                                    phoneNumberCursor.getString(phoneNumberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                stringBuilder.append("Contact: ")
                                    .append(contactName).append(", Phone Number: ")
                                    .append(phoneNumber).append("\n\n")
                                Log.e("Name ===>", phoneNumber)
                            }
                        }
                        // Each per-contact cursor is closed inside the loop, so at most one stays
                        // open at a time.
                        phoneNumberCursor?.close()
                    }
                }
            }
            cursor?.close()
            // The whole text is replaced on every load rather than appended to.
            binding.listContacts.text = stringBuilder.toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.loadContacts.setOnClickListener {
            loadContacts()
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // An interrupted request delivers empty arrays, hence the size check before reading
            // the result of the single permission that was asked for.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts()
            }
        }
    }

}
