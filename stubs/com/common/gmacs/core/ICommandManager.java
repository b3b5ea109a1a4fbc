package com.common.gmacs.core;

/** Stand-in for the IM core SDK's command manager interface (closed SDK com.common.gmacs); CommandManager implements it. */
public interface ICommandManager {
    void registerOnReceivedCommandListener(CommandManager.OnReceivedCommandListener listener);
}
