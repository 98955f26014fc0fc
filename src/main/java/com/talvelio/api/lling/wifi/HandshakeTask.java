package com.talvelio.api.lling.wifi;

/**
 * Reports success and tears down off the broadcast thread.
 */
class HandshakeTask implements Runnable {
    final SupplicantStateReceiver receiver;

    HandshakeTask(SupplicantStateReceiver r) {
        this.receiver = r;
    }

    public void run() {
        receiver.wifiConnector.notifyOpenSuccess(receiver.wifiConnector.getTargetDevice().getDeviceId());
        receiver.wifiConnector.onConnected();
    }
}
