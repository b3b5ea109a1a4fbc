/*
 * Supplies header and footer view counts for RecyclerChatVV's wrapper; zero when unset.
 */
package com.dortefen.wchat.logic.chat.vv;

public interface ScrollInfo {
    int getFooterViewCount();
    int getHeaderViewCount();
}
