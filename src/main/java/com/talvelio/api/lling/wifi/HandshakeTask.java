/*
 * Reports success with the target device id and then calls onConnected, on a thread apart from the
 * broadcast that started it.
 */
package com.talvelio.api.lling.wifi;

class HandshakeTask implements Runnable {
    final SupplicantStateReceiver receiver;

    HandshakeTask(SupplicantStateReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        receiver.wifiConnector.notifyOpenSuccess(receiver.wifiConnector.getTargetDevice().getDeviceId());
        receiver.wifiConnector.onConnected();
    }
}
