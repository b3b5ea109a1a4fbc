/*
 * Callback that receives the LabelCount of a chosen pop-up menu item.
 */
package chat.message.view;

import app.chat.list.LabelCount;

public interface MenuActionListener {
    void onMenuItem(LabelCount item);
}
