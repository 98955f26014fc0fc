/*
 * Stand-in for the door SDK's com.lingyun.qr.handler.QrCodeHandler (not served): the QR text of
 * an open config is a plain string, "LLING:<type>:" then the keys joined by newlines.
 */
package com.lingyun.qr.handler;

import android.content.Context;
import android.text.TextUtils;

import com.talvelio.api.lling.LLingOpenDoorConfig;

public class QrCodeHandler {

    public QrCodeHandler(Context context) {
    }

    public String createQrCode(LLingOpenDoorConfig config, int type) {
        return "LLING:" + type + ":" + TextUtils.join("\n", config.getOpenKeys());
    }
}
