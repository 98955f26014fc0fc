package com.talvelio.api.lling;

/**
 * Moves dispatching off the caller's thread, with the config of the call that started it.
 */
class OpenDoorTask implements Runnable {
    private final LLingOpenDoorHandler handler;
    private final LLingOpenDoorConfig config;
    private final LLingOpenDoorStateListener listener;

    OpenDoorTask(LLingOpenDoorHandler handler, LLingOpenDoorConfig config, LLingOpenDoorStateListener listener) {
        this.handler = handler;
        this.config = config;
        this.listener = listener;
    }

    public void run() {
        handler.dispatcher.startOpenDoor(config, listener);
    }
}
