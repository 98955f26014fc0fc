/*
 * Stand-in for the door devices (the LLing door controllers the app opens through
 * com.talvelio.api.lling). The doors are the locks of stubs/resources/stub-seed.json: each key
 * string there (precincts[].locks[].keys[]) describes its door (see OpenKeyHelper for the format).
 *
 * Wi-Fi side: a WebSocket server on 127.0.0.2:7681, the address a door's network gives in its DHCP
 * info. It takes the open data CommonUtils.buildOpenData makes (frame of 0x02 + open code); when the
 * code is the code of one of its doors it answers "opened" (status 0) signed with that door's
 * verify key, else "refused" (status 1), which CommonUtils.verifyResponse rejects.
 *
 * Bluetooth side: the door's GATT table (bleService): the app writes the open command to the
 * command characteristic and reads the answer from the result characteristic. The door accepts a
 * command signed with its own key only (answerBle).
 *
 * Test hooks: start() (idempotent), setOpenCode(deviceId, code) gives a door another code on the
 * device's side (the app's key then no longer opens it), reset() restores the seeded codes.
 */
package stubs.door;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lingyun.device.model.DoorDevice;
import com.talvelio.api.lling.utils.CryptUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoWSD;

public final class DoorDeviceServer {
    public static final String HOST = "127.0.0.2";
    private static final int PORT = 7681;
    private static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID CMD_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID RESULT_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    private static final byte OPENED = 0;
    private static final byte REFUSED = 1;
    /** deviceId -> door, from the seed */
    private static final Map<String, DoorDevice> DOORS = loadDoors();
    /** deviceId -> the open code the device itself holds */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static WsServer server;

    static {
        reset();
    }

    private DoorDeviceServer() {
    }

    /** Starts the Wi-Fi side on 127.0.0.2:7681 and waits until it listens; idempotent. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        WsServer s = new WsServer();
        try {
            // no read timeout: a door keeps its socket open until the app closes it
            s.start(0, true);
        } catch (IOException e) {
            throw new IllegalStateException("door device did not start on " + HOST + ":" + PORT, e);
        }
        server = s;
    }

    /** Gives a door another open code on the device's side. */
    public static void setOpenCode(String deviceId, String openCode) {
        CODES.put(deviceId, openCode);
    }

    /** Every door holds its seeded open code again. */
    public static void reset() {
        CODES.clear();
        for (DoorDevice door : DOORS.values()) {
            CODES.put(door.getDeviceId(), door.getOpenCode());
        }
    }

    /** The answer of the Wi-Fi side to one open message. */
    private static byte[] answerWifi(byte[] openData) {
        byte[] payload = CryptUtils.decode(openData);
        if (payload != null && payload.length > 1 && payload[0] == 0x02) {
            String code = new String(payload, 1, payload.length - 1, StandardCharsets.UTF_8);
            for (DoorDevice door : DOORS.values()) {
                if (code.equals(CODES.get(door.getDeviceId()))) {
                    return CryptUtils.encode(CryptUtils.sign(CryptUtils.toKey(door.getVerifyKey()), new byte[]{OPENED}));
                }
            }
        }
        return CryptUtils.encode(new byte[]{REFUSED, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    /**
     * The answer of the door with this Bluetooth address to a command written to it:
     * opened when the command is 0x01 + 4-byte nonce signed with the door's key, else refused.
     */
    public static byte[] answerBle(String mac, byte[] command) {
        DoorDevice door = null;
        for (DoorDevice d : DOORS.values()) {
            if (mac.equalsIgnoreCase(d.getMac())) {
                door = d;
            }
        }
        if (door == null) {
            return null;
        }
        byte[] key = CryptUtils.toKey(door.getVerifyKey());
        byte[] payload = CryptUtils.decode(command);
        boolean ok = payload != null && payload.length == 13 && payload[0] == 0x01
                && Arrays.equals(CryptUtils.sign(key, Arrays.copyOf(payload, 5)), payload);
        byte[] body = new byte[5];
        body[0] = ok ? OPENED : REFUSED;
        if (payload != null && payload.length >= 5) {
            System.arraycopy(payload, 1, body, 1, 4);
        }
        return CryptUtils.encode(CryptUtils.sign(key, body));
    }

    /**
     * The door's GATT service: a write to the command characteristic puts the door's answer into
     * the result characteristic, which the app then reads.
     */
    public static BluetoothGattService bleService(final String mac) {
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic result = new BluetoothGattCharacteristic(RESULT_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(CMD_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                result.setValue(answerBle(mac, value));
                return super.setValue(value);
            }
        };
        service.addCharacteristic(command);
        service.addCharacteristic(result);
        return service;
    }

    private static Map<String, DoorDevice> loadDoors() {
        Map<String, DoorDevice> doors = new LinkedHashMap<>();
        Gson gson = new Gson();
        try (Reader in = new InputStreamReader(DoorDeviceServer.class.getResourceAsStream("/stub-seed.json"), StandardCharsets.UTF_8)) {
            for (JsonElement precinct : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("precincts")) {
                for (JsonElement lock : precinct.getAsJsonObject().getAsJsonArray("locks")) {
                    for (JsonElement key : lock.getAsJsonObject().getAsJsonArray("keys")) {
                        DoorDevice door = gson.fromJson(key.getAsString(), DoorDevice.class);
                        doors.put(door.getDeviceId(), door);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the doors of stub-seed.json", e);
        }
        return doors;
    }

    /** The Wi-Fi side: answers every open message with answerWifi. */
    private static final class WsServer extends NanoWSD {
        WsServer() {
            super(HOST, PORT);
        }

        @Override
        protected WebSocket openWebSocket(IHTTPSession handshake) {
            return new WebSocket(handshake) {
                @Override
                protected void onMessage(WebSocketFrame message) {
                    try {
                        send(answerWifi(message.getBinaryPayload()));
                    } catch (IOException e) {
                        // the app went away before the answer
                    }
                }

                @Override
                protected void onOpen() {
                }

                @Override
                protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
                }

                @Override
                protected void onPong(WebSocketFrame pong) {
                }

                @Override
                protected void onException(IOException exception) {
                }
            };
        }
    }
}
