package com.rentafen.android.decorate.ui.chat.quickreply

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DeleteQuickReplyDialogFragmentTest {

    private fun show(onDelete: () -> Unit): AlertDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = DeleteQuickReplyDialogFragment().apply { setOnDelete(onDelete) }
        fragment.show(activity.supportFragmentManager, "delete-quick-reply")
        ShadowLooper.idleMainLooper()
        return fragment.dialog as AlertDialog
    }

    @Test
    fun onlyTheConfirmDeletes() {
        var deletes = 0
        show { deletes++ }.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, deletes)

        show { deletes++ }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, deletes)
    }

    @Test
    fun aDialogRestoredWithoutItsDeleteActionCloses() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        DeleteQuickReplyDialogFragment().apply { setOnDelete {} }
            .show(controller.get().supportFragmentManager, "delete-quick-reply")
        ShadowLooper.idleMainLooper()

        controller.recreate()
        ShadowLooper.idleMainLooper()

        assertNull(controller.get().supportFragmentManager.findFragmentByTag("delete-quick-reply"))
    }
}
