/*
 * Drives one Bluetooth LE door-open exchange. It can ask the user to enable Bluetooth, then scans,
 * connects, discovers the door service, writes a signed open command, reads the reply and passes
 * its bytes to the listener. initData must run before connect, because the GATT callbacks read the
 * device, key and listener it sets. Connection fields are shared between caller methods and GATT
 * callbacks on another thread, so they are guarded by this object. Each connection gets its own
 * GattCallback, whose identity marks which events are still current.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.talvelio.api.lling.utils.CryptUtils;
import com.talvelio.api.lling.utils.LogUtil;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * 蓝牙操作：扫描、连接门禁设备的 GATT 服务、写入开门指令并读取应答。
 * 连上并发现服务后自动发送开门指令；应答交给 OnBLEStateListener.onResult。
 */
public class BLEAdmin {

    /**
     * Told once whether the adapter is on when the wait for the user ends.
     */
    public interface OnBTOpenStateListener {
        void onResult(boolean success);
    }

    /** 连接断开或失败 */
    static final int STATE_DISCONNECTED = 3;
    /** 服务、特征值或读写失败 */
    static final int STATE_GATT_ERROR = 7;

    // 门禁设备的开门服务：写开门指令，读应答
    private static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID CMD_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID RESULT_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /**
     * First byte of the 5-byte command body, placed ahead of a 4-byte random number.
     */
    private static final byte CMD_OPEN = 0x01;
    /** 等待用户打开蓝牙的时间 */
    private static final long BT_OPEN_WAIT_MS = 10000;

    private final Context context;
    /**
     * Main-looper handler: the timeout and the state broadcast both run on the main thread, so
     * BTOpenWaiter's done flag needs no lock.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();

    private BluetoothDevice device;
    private byte[] key;
    private OnBLEStateListener listener;
    private NearPriorScanCallBack scanCallback = null;
    private GattCallback gattCallback = null;
    /**
     * gatt, cmdChar and resultChar are read and written under this object's lock, because the
     * callbacks arrive on another thread.
     */
    private BluetoothGatt gatt = null;
    private BluetoothGattCharacteristic cmdChar = null;
    private BluetoothGattCharacteristic resultChar = null;

    public BLEAdmin(Context context) {
        this.context = context.getApplicationContext();
    }

    private BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    boolean isEnable() {
        return adapter() != null && adapter().isEnabled();
    }

    /**
     * 请用户打开蓝牙（系统对话框），不等待结果
     */
    boolean openBT() {
        if (adapter() == null) {
            return false;
        }
        try {
            // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK. The
            // method returns true once the request is shown, not once Bluetooth is on.
            context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (RuntimeException e) {
            // Start failures, such as a missing handler activity or a permission error, are logged
            // and reported as false.
            LogUtil.error("openBT: " + e.getMessage());
            return false;
        }
    }

    /**
     * 请用户打开蓝牙，蓝牙打开或等待超时后回调是否已打开
     */
    boolean openBT(OnBTOpenStateListener btListener) {
        // If the request cannot be shown, btListener is never called.
        if (!openBT()) {
            return false;
        }
        BTOpenWaiter waiter = new BTOpenWaiter(btListener);
        // The waiter serves as both the receiver and the timeout, and whichever fires first
        // reports. For example, after 10 s with Bluetooth still off, it reports false.
        context.registerReceiver(waiter, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        handler.postDelayed(waiter, BT_OPEN_WAIT_MS);
        return true;
    }

    /**
     * 开始扫描，扫描时间到由 callback 回调最近的设备
     */
    boolean startLeScan(NearPriorScanCallBack callback) {
        // There is no scanner while Bluetooth is off, so scanning fails fast.
        BluetoothLeScanner scanner = isEnable() ? adapter().getBluetoothLeScanner() : null;
        if (scanner == null) {
            return false;
        }
        // Ends any earlier scan, so only one callback is scanning and held in scanCallback.
        stopLEScan();
        scanCallback = callback;
        // start runs before scanning begins, matching stop in stopLEScan, which runs before
        // stopScan.
        callback.start();
        scanner.startScan(callback);
        return true;
    }

    void stopLEScan() {
        if (scanCallback == null) {
            return;
        }
        scanCallback.stop();
        // If Bluetooth went off in the meantime, only the callback is stopped, and the field is
        // still cleared.
        BluetoothLeScanner scanner = isEnable() ? adapter().getBluetoothLeScanner() : null;
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }

    BluetoothDevice getRemoteDevice(String address) {
        return adapter().getRemoteDevice(address);
    }

    /**
     * 设置要开的设备、密钥和结果监听
     */
    void initData(BluetoothDevice device, byte[] key, OnBLEStateListener listener) {
        this.device = device;
        this.key = key;
        this.listener = listener;
    }

    /**
     * 已连接且找到开门服务
     */
    synchronized boolean isConnected() {
        return gatt != null && cmdChar != null && resultChar != null;
    }

    void connect(BluetoothDevice bleDevice) {
        // Drops any earlier connection first, which also silences that connection's callback.
        closeGatt();
        GattCallback callback = new GattCallback();
        synchronized (this) {
            // The callback is recorded before connectGatt, so events that arrive at once already
            // pass isCurrent.
            gattCallback = callback;
        }
        BluetoothGatt newGatt = bleDevice.connectGatt(context, false, callback);
        synchronized (this) {
            // Keeps the returned gatt only if no other connect or closeGatt has replaced this
            // callback in the meantime.
            if (gattCallback == callback) {
                gatt = newGatt;
            }
        }
    }

    /**
     * 发送开门指令: 帧(签名(0x01 + 4字节随机数))
     */
    boolean sendOpenDoorCmd() {
        BluetoothGatt g;
        BluetoothGattCharacteristic ch;
        synchronized (this) {
            if (!isConnected() || key == null) {
                return false;
            }
            g = gatt;
            ch = cmdChar;
        }
        // The body is 0x01 followed by the random int in big-endian order, 5 bytes in all. It is
        // signed with key and encoded before it is written.
        byte[] body = ByteBuffer.allocate(5).put(CMD_OPEN).putInt(random.nextInt()).array();
        ch.setValue(CryptUtils.encode(CryptUtils.sign(key, body)));
        return g.writeCharacteristic(ch);
    }

    /**
     * 停止扫描并断开连接
     */
    void closeScan() {
        stopLEScan();
        closeGatt();
    }

    /**
     * Fields are cleared under the lock before disconnecting. The old callback then fails
     * isCurrent, so its disconnect event does not call notifyState again.
     */
    private void closeGatt() {
        BluetoothGatt old;
        synchronized (this) {
            old = gatt;
            gatt = null;
            gattCallback = null;
            cmdChar = null;
            resultChar = null;
        }
        if (old != null) {
            old.disconnect();
            old.close();
        }
    }

    private void notifyState(int state) {
        LogUtil.debug("BLE state=" + state);
        // The connection is torn down before the listener runs, so a listener that reconnects
        // starts from cleared state.
        closeGatt();
        if (listener != null) {
            listener.onStateChange(device, state);
        }
    }

    /**
     * 等待蓝牙打开：收到 STATE_ON 或超时后回调一次
     */
    private class BTOpenWaiter extends BroadcastReceiver implements Runnable {
        private final OnBTOpenStateListener btListener;
        /**
         * Set on the first report; a second unregisterReceiver call would throw.
         */
        private boolean done = false;

        BTOpenWaiter(OnBTOpenStateListener btListener) {
            this.btListener = btListener;
        }

        @Override
        public void onReceive(Context c, Intent intent) {
            // Only STATE_ON ends the wait early; the turning-on and off states are ignored until
            // the timeout.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                run();
            }
        }

        @Override
        public void run() {
            if (done) {
                return;
            }
            done = true;
            handler.removeCallbacks(this);
            context.unregisterReceiver(this);
            btListener.onResult(isEnable());
        }
    }

    /**
     * 每次连接一个回调；连接被关闭后旧回调的事件被忽略
     */
    private class GattCallback extends BluetoothGattCallback {

        /**
         * A callback stays current until closeGatt, connect or a received reply replaces or clears
         * gattCallback.
         */
        private boolean isCurrent() {
            synchronized (BLEAdmin.this) {
                return gattCallback == this;
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (!isCurrent()) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // Stores the connected gatt here as well, in case this event runs before connect
                // stores the object it returned.
                synchronized (BLEAdmin.this) {
                    gatt = g;
                }
                // If discoverServices returns false, discovery never started, so the attempt ends
                // as a GATT error.
                if (!g.discoverServices()) {
                    notifyState(STATE_GATT_ERROR);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Any disconnect, including a failed connection attempt, reports
                // STATE_DISCONNECTED.
                notifyState(STATE_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (!isCurrent()) {
                return;
            }
            // A failed discovery or a missing service leaves both characteristics null.
            // isConnected is then false, and sendOpenDoorCmd fails into STATE_GATT_ERROR.
            BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? g.getService(SERVICE_UUID) : null;
            synchronized (BLEAdmin.this) {
                cmdChar = service == null ? null : service.getCharacteristic(CMD_UUID);
                resultChar = service == null ? null : service.getCharacteristic(RESULT_UUID);
            }
            if (!sendOpenDoorCmd()) {
                notifyState(STATE_GATT_ERROR);
            }
        }

        /**
         * A failed write, or a read that cannot start, ends the attempt as a GATT error.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (!isCurrent()) {
                return;
            }
            // 指令已写入，读取设备应答
            if (status != BluetoothGatt.GATT_SUCCESS || !g.readCharacteristic(resultChar)) {
                notifyState(STATE_GATT_ERROR);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (!isCurrent()) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 应答已收到，此后的连接事件不再上报
                synchronized (BLEAdmin.this) {
                    // Clearing gattCallback makes this callback stale, so the later disconnect
                    // reports no state change. The gatt stays open until closeScan or connect
                    // closes it.
                    gattCallback = null;
                }
                // Passes the reply bytes on unchanged; the listener interprets them.
                listener.onResult(device, characteristic.getValue());
            } else {
                notifyState(STATE_GATT_ERROR);
            }
        }
    }
}
