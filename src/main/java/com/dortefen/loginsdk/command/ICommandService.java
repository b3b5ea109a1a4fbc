package com.dortefen.loginsdk.command;

/**
 * Commands that the host's server sends for the login (such as a ticket kicked off).
 */
public interface ICommandService {

    void handleCommandInfo(String commandInfo);
}
