package com.dortefen.loginsdk.task;

import threading.BackgroundTask;

/**
 * A background task under its name (the SDK's BackgroundTask).
 */
public abstract class NamedTask extends BackgroundTask {

    public NamedTask(String name) {
        super(name);
    }
}
