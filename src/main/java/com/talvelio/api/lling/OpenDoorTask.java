package com.talvelio.api.lling;

/**
 * Moves dispatching off the caller's thread. The handler's config is read when run() executes.
 */
class OpenDoorTask implements Runnable {
    private final LLingOpenDoorHandler handler;
    private final LLingOpenDoorStateListener listener;

    OpenDoorTask(LLingOpenDoorHandler handler, LLingOpenDoorStateListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public void run() {
        handler.dispatcher.startOpenDoor(handler.config, listener);
    }
}
