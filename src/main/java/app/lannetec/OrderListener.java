/*
 * Callback through which a received order command is handed over.
 */
package app.lannetec;

import com.dortefen.wvrchat.command.WVROrderCommand;

public interface OrderListener {
    void onOrderReceived(WVROrderCommand callCommand);
}
