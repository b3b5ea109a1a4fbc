/*
 * Shows the dialog built by PrivacyPolicyDialog.newInstance, tagged "privacy-dialog", on every run
 * of onCreate; the activity sets no content view of its own.
 */
package com.rentafen.android.decorate.ui.privacy

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class PrivacyActivity : AppCompatActivity() {

    private fun showPrivacyPolicyDialog() {
        PrivacyPolicyDialog.newInstance().show(supportFragmentManager, "privacy-dialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPrivacyPolicyDialog()
    }

}
