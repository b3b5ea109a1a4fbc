/*
 * Picks the view for a chat message. A message whose show type is "tip" gets a TipMessageDelegate;
 * every other type falls back to the base factory.
 */
package com.dortefen.wchat.view;

import com.common.gmacs.msg.IMMessage;

import app.chat.list.MessageContentFactory;

import chat.message.view.IMMessageView;

public class TipDelegateFactory extends MessageContentFactory {
    @Override
    public IMMessageView createContent(IMMessage message) {
        IMMessageView contentView;
        String showType = message.getShowType();
        // showType must be non-null, since switching on a null String throws NullPointerException.
        switch (showType) {
            case "tip":
                contentView = new TipMessageDelegate();
                break;
            default:
                contentView = null;
        }
        if (contentView == null) {
            contentView = super.createContent(message);
        }
        return contentView;
    }
}
