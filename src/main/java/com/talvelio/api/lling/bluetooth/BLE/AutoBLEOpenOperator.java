/*
 * Drives a Bluetooth LE door-open attempt with retries, as a process-wide singleton. start stores
 * the caller's callback and retry budget, then scans, turning Bluetooth on first if needed. The
 * scan listener stops scanning, records the matched descriptor and device, loads the key and state
 * listener into the admin, and calls doOpenDoor, which connects or sends the open command. Failed
 * sends, disconnects and GATT errors re-enter doOpenDoor after 2000 ms until reOpenCount runs out.
 * Every success or failure is reported to the callback and then posts cancel.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.talvelio.api.lling.bluetooth.BLEOpenOperator;
import com.talvelio.api.lling.OpenDoorCallback;
import com.talvelio.api.lling.utils.CryptUtils;
import com.talvelio.api.lling.utils.LogUtil;
import com.lingyun.device.model.DeviceDescriptor;

import java.util.List;

public class AutoBLEOpenOperator extends BLEOpenOperator {

    /**
     * Created once by getSingle and shared by all callers, so the fields below describe one
     * attempt at a time; a new start overwrites the callback and retry budget of any attempt in
     * progress.
     */
    private static AutoBLEOpenOperator instance = null;


    private AutoBLEOpenOperator(Context context) {

        super(context);
        admin = new BLEAdmin(context);
        // start, doOpenDoor and cancel post their work to this main-looper handler, so that work
        // runs one step at a time on the main thread.
        handler = new Handler(context.getMainLooper());

        nearPriorOnFoundListener = new NearPriorScanCallBack.OnNearPriorOnFoundListener() {
            @Override
            public void onFound(DeviceDescriptor deviceDesc, BluetoothDevice bleDevice) {

                // Scanning is stopped first, whether or not a device was matched.
                admin.stopLEScan();

                if (null != deviceDesc && null != bleDevice) {
                    targetLLingDevice = deviceDesc;
                    // The device is looked up again by address through the admin, and that object,
                    // not the scan result, is what gets stored and connected.
                    targetBLEDevice = admin.getRemoteDevice(bleDevice.getAddress());
                    AutoBLEOpenOperator.this.onFound(deviceDesc.getDeviceId());  //蓝牙设备已找到
                    // The listener is kept in a field and passed to initData before doOpenDoor
                    // runs, so the admin can report connection state and the door's response
                    // through it.
                    stateListener = getBLEStateListener(deviceDesc);
                    // 初始化密钥和状态监听器
                    admin.initData(targetBLEDevice, CryptUtils.toKey(deviceDesc.getKey()),
                            stateListener);

                    doOpenDoor(targetLLingDevice, targetBLEDevice, 0);

                } else {
                    LogUtil.info("null == deviceDesc");
                    // Code 5 is reported with an empty device id when the scan delivers no
                    // descriptor or no device.
                    onFaild(5, "", "");  //没有扫描到LLing设备
                }
            }
        };
    }

    /**
     * 发送开门指令
     */
    final boolean doOpenDoor(final DeviceDescriptor deviceDesc,
                             final BluetoothDevice bleDevice,
                             final int delayTime) {

        // Post-decrement, so the test uses the old count. With repeatNum 3, the first three calls
        // see 3, 2 and 1 and post work, leaving 0; the fourth sees 0, returns false without
        // posting and leaves -1, which the retry callers turn into error 4.
        if (reOpenCount-- <= 0) {
            return false;
        }

        // Logs the already decremented count, so with a budget of 3 the first attempt reads as 2.
        LogUtil.info("重连第" + reOpenCount + "次");

        // The handler waits out the delay, so no thread is blocked: retries made from the posted
        // runnable call this on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (delayTime > 0) {
                    LogUtil.info("已延时");
                }

                // When not connected, this runnable only calls connect. In this file doOpenDoor is
                // re-entered only after a failed send or a disconnect or GATT-error state.
                if (admin.isConnected()) {
                    if (admin.sendOpenDoorCmd()) {
                        LogUtil.debug("发送开门指令....");
                    } else {  //发送开门指令失败
                        // A failed send retries after 2000 ms while budget remains; once the
                        // budget is spent, error 4 ends the attempt.
                        if (!doOpenDoor(deviceDesc, bleDevice, 2000)) {
                            onFaild(4, deviceDesc.getDeviceId(), "");
                        }
                    }
                } else {
                    admin.connect(bleDevice);
                }
            }
        }, delayTime);

        return true;
    }

    /**
     * 开门结果回调监听器
     *
     * @param deviceDesc 蓝牙设备描述符
     */
    final OnBLEStateListener getBLEStateListener(final DeviceDescriptor deviceDesc) {
        return new OnBLEStateListener() {
            @Override
            public void onResult(BluetoothDevice bleDevice, byte[] response) {
                // The response is decoded and then checked against the descriptor's key; a failed
                // check is reported as a failed open with code 4, not retried.
                byte[] data = CryptUtils.decode(response);

                if (CryptUtils.verify(deviceDesc.getKey(), data)) {
                    onSuccess(deviceDesc.getDeviceId());  //开门成功
                } else {
                    onFaild(4, deviceDesc.getDeviceId(), "");  //开门失败
                }
            }

            @Override
            public void onStateChange(BluetoothDevice bleDevice, int statu) {
                // Only the disconnect and GATT-error states act; all others are ignored. These
                // cases use the target fields, so they follow the latest scan match rather than
                // the descriptor this listener was built for.
                switch (statu) {
                    case BLEAdmin.STATE_DISCONNECTED:
                    case BLEAdmin.STATE_GATT_ERROR:
                        LogUtil.debug("******************" + "statu=" + statu);
                        if (!doOpenDoor(targetLLingDevice, targetBLEDevice, 2000)) {
                            onFaild(4, targetLLingDevice.getDeviceId(), "");
                        }
                        break;
                }
            }
        };
    }

    //获取AutoBLEOpenOperator操作类的单例
    public static AutoBLEOpenOperator getSingle(Context context) {
        // Double-checked creation under the class lock. A null context never creates the instance,
        // so it returns null before the first successful call. After that it returns the existing
        // instance, because the context is read only at creation.
        if (null != context && null == instance) {
            synchronized (AutoBLEOpenOperator.class) {
                if (null != context && null == instance) {
                    instance = new AutoBLEOpenOperator(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void start(final List<DeviceDescriptor> descs, OpenDoorCallback listener,
                      final int repeatNum) {
        btStateListener = listener;
        // The budget is reset on each start, and every doOpenDoor call, the first included, spends
        // one unit.
        reOpenCount = repeatNum;

        handler.post(new Runnable() {
            @Override
            public void run() {
                //开始搜索LLing设备
                if (admin.isEnable()) {
                    if (!admin.startLeScan(new NearPriorScanCallBack(descs,
                            nearPriorOnFoundListener, 3))) {
                        onFaild(6, "", "");
                    }
                } else {
                    // If openBT returns false, code 3 is reported at once. Otherwise the listener
                    // later either starts the scan or reports code 3 when Bluetooth fails to turn
                    // on.
                    if (!tryOpenBT(new BLEAdmin.OnBTOpenStateListener() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                //开始搜索LLing设备
                                if (!admin.startLeScan(
                                        new NearPriorScanCallBack(descs, nearPriorOnFoundListener, 3))) {
                                    onFaild(6, "", "");  //蓝牙扫描失败
                                }
                            } else {
                                onFaild(3, "", "蓝牙打开失败!");
                            }
                        }
                    })) {
                        onFaild(3, "", "蓝牙打开失败!");
                    }
                }
            }
        });
    }

    @Override
    public void cancel() {
        LogUtil.info("蓝牙被cancel");

        // Teardown is posted rather than run directly, so it runs on the main thread after
        // runnables already queued there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                admin.closeScan();  //关闭蓝牙扫描和蓝牙连接
            }
        });
    }

    //通知回调上层蓝牙设备已找到
    final void onFound(String deviceId) {
        if (null != btStateListener) {
            btStateListener.onFoundDevice(deviceId, 1);
        }
    }

    //通知回调上层开门请求发送失败
    final void onFaild(int errCode, String deviceId, String errMsg) {
        if (null != btStateListener) {
            btStateListener.onOpenFaild(errCode, 1, deviceId, errMsg);
        }

        // Every failure report also tears down the scan and connection through cancel, so another
        // try needs a new start.
        cancel();
    }

    //通知回调上层开门结果
    final void onSuccess(String deviceId) {
        if (null != btStateListener) {
            btStateListener.onOpenSuccess(deviceId, 1);
        }

        cancel();
    }

    final boolean tryOpenBT(final BLEAdmin.OnBTOpenStateListener listtener) {
        return admin.openBT(listtener);
    }

    NearPriorScanCallBack.OnNearPriorOnFoundListener nearPriorOnFoundListener = null;

    BluetoothDevice targetBLEDevice;

    DeviceDescriptor targetLLingDevice = null;

    BLEAdmin admin = null;

    OnBLEStateListener stateListener;

    /**
     * 开门结果回调监听器
     */
    private OpenDoorCallback btStateListener = null;

    /**
     * UI 线程中用的 Handler
     */
    private Handler handler = null;

    /**
     * Attempts left for doOpenDoor, set from repeatNum in start.
     */
    private int reOpenCount = 0;
}
