package com.rentafen.android.decorate.ui.chat.quickreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.common.source.QuickReplyDataSource;
import com.rentafen.android.decorate.databinding.ActivityEditQuickReplyBinding;
import com.rentafen.android.decorate.databinding.ItemEditQuickReplyBinding;
import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A quick reply's row shows its words and its own edit control, which saves the edited words. */
@RunWith(RobolectricTestRunner.class)
public class EditQuickReplyActivityTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    @Test
    public void aReplyEditedInItsRowIsSaved() throws Exception {
        AccountManager.syncUserInfo();
        ScreenHost.await(() -> AccountManager.getUserInfo() != null);
        QuickReplyDataSource.refreshIfEmpty(); // as the chat does before it opens the editor
        EditQuickReplyActivity editor = Robolectric.buildActivity(EditQuickReplyActivity.class).setup().get();
        ActivityEditQuickReplyBinding list = ScreenHost.content(editor);
        ItemEditQuickReplyBinding row = ScreenHost.row(list.quickReplyList, ItemEditQuickReplyBinding.class);
        assertEquals("您好，请问有什么可以帮您？", row.deleteTextView.getText().toString());
        assertTrue(ScreenHost.onScreen(row.deleteTextView));
        assertTrue(ScreenHost.onScreen(row.editTextView));

        row.editTextView.performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(editor, R.id.reply_edit) != null);
        ((EditText) ScreenHost.dialogView(editor, R.id.reply_edit)).setText("您好，需要上门量房吗？");
        assertTrue(ScreenHost.onScreen(ScreenHost.dialogView(editor, R.id.send_button)));
        ScreenHost.dialogView(editor, R.id.send_button).performClick();
        ScreenHost.await(() -> "您好，需要上门量房吗？".equals(
                ScreenHost.row(list.quickReplyList, ItemEditQuickReplyBinding.class).deleteTextView.getText().toString()));
    }

    @Test
    public void aReplyTypedBeforeTheScreenTurnsIsSavedAfter() throws Exception {
        AccountManager.syncUserInfo();
        ScreenHost.await(() -> AccountManager.getUserInfo() != null);
        QuickReplyDataSource.refreshIfEmpty();
        ActivityController<EditQuickReplyActivity> controller = Robolectric.buildActivity(EditQuickReplyActivity.class).setup();
        ScreenHost.row(ScreenHost.<ActivityEditQuickReplyBinding>content(controller.get()).quickReplyList,
                ItemEditQuickReplyBinding.class).editTextView.performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(controller.get(), R.id.reply_edit) != null);
        ((EditText) ScreenHost.dialogView(controller.get(), R.id.reply_edit)).setText("您好，周末可以上门吗？");

        controller.recreate();
        ScreenHost.await(() -> ScreenHost.dialogView(controller.get(), R.id.send_button) != null);
        ScreenHost.dialogView(controller.get(), R.id.send_button).performClick();
        ActivityEditQuickReplyBinding list = ScreenHost.content(controller.get());
        ScreenHost.await(() -> "您好，周末可以上门吗？".equals(
                ScreenHost.row(list.quickReplyList, ItemEditQuickReplyBinding.class).deleteTextView.getText().toString()));
    }
}
