/*
 * Performs a single Bluetooth LE door-open attempt with no retries, as a process-wide singleton.
 * start scans for the given descriptors on the main-thread handler. The scan listener stops
 * scanning, stores the match, loads its key and state listener into the admin and calls
 * doOpenDoor, which connects or sends the open command. A failed send, a disconnect, a GATT error
 * or a failed key check each report code 4, and each success or failure report posts cancel to
 * close the scan and connection.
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

public class SimpleBLEOpenOperator extends BLEOpenOperator {

	private static SimpleBLEOpenOperator instance = null;

	private SimpleBLEOpenOperator(Context context) {

		super(context);
		admin = new BLEAdmin(context);
		handler = new Handler(context.getMainLooper());

		nearPriorOnFoundListener = new NearPriorScanCallBack.OnNearPriorOnFoundListener() {
			@Override
			public void onFound(DeviceDescriptor deviceDesc, BluetoothDevice bleDevice) {
				LogUtil.info("结束扫描：" + System.currentTimeMillis());
				// Scanning stops before the match is checked, so an empty result also ends the
				// scan before code 5 is reported.
				admin.stopLEScan();

				if (null != deviceDesc && null != bleDevice) {
					targetLLingDevice = deviceDesc;
					targetBLEDevice = admin.getRemoteDevice(bleDevice.getAddress());
					SimpleBLEOpenOperator.this.onFound(deviceDesc.getDeviceId());  //蓝牙设备已找到

					// 初始化密钥和状态监听器
					admin.initData(targetBLEDevice, CryptUtils.toKey(deviceDesc.getKey()),
							getBLEStateListener(deviceDesc));

					doOpenDoor(targetLLingDevice, targetBLEDevice, 0);
				} else {
					LogUtil.info("null == deviceDesc");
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
		// delayTime is not read: the step is posted at once, and the method always returns true.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (admin.isConnected()) {
					if (admin.sendOpenDoorCmd()) {
						LogUtil.debug("发送开门指令....");
					} else {  //发送开门指令失败
						onFaild(4, deviceDesc.getDeviceId(), "");
					}
				} else {
					// When not connected, this runnable only calls connect and sends nothing
					// itself.
					admin.connect(bleDevice);
				}
			}
		});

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
				byte[] data = CryptUtils.decode(response);

				if (CryptUtils.verify(deviceDesc.getKey(), data)) {
					onSuccess(deviceDesc.getDeviceId());  //开门成功
				} else {
					onFaild(4, deviceDesc.getDeviceId(), "");  //开门失败
				}
			}

			@Override
			public void onStateChange(BluetoothDevice bleDevice, int statu) {
				switch (statu) {
					case BLEAdmin.STATE_DISCONNECTED:
					case BLEAdmin.STATE_GATT_ERROR:
						LogUtil.debug("******************" + "statu=" + statu);
						// Where AutoBLEOpenOperator retries, this ends the attempt at once with
						// code 4, using the device id of the latest scan match.
						onFaild(4, targetLLingDevice.getDeviceId(), "");
						break;
				}
			}
		};
	}

	//获取SimpleBLEOpenOperator操作类的单例
	public static SimpleBLEOpenOperator getSingle(Context context) {
		// Double-checked creation under the class lock. A null context never creates the instance,
		// and later contexts are ignored once it exists.
		if (null != context && null == instance) {
			synchronized (SimpleBLEOpenOperator.class) {
				if (null != context && null == instance) {
					instance = new SimpleBLEOpenOperator(context);
				}
			}
		}

		return instance;
	}

	@Override
	public void start(final List<DeviceDescriptor> descs, OpenDoorCallback listener,
					  final int repeatNum) {
		// Only the callback is stored. repeatNum is not read, because this operator makes one
		// attempt.
		btStateListener = listener;

		handler.post(new Runnable() {
			@Override
			public void run() {
				LogUtil.info("开始扫描：" + System.currentTimeMillis());
				//开始搜索LLing设备
				if (admin.isEnable()) {
					if (!admin.startLeScan(new NearPriorScanCallBack(descs, nearPriorOnFoundListener, 3))) {
						onFaild(6, "", "");
					}
				} else {
					// With Bluetooth off, code 3 is reported first, which posts cancel, and only
					// then is openBT asked to turn Bluetooth on. Nothing rescans here, so the
					// caller must call start again.
					onFaild(3, "", "蓝牙打开失败!");
					admin.openBT();
				}
			}
		});
	}

	@Override
	public void cancel() {
		LogUtil.info("蓝牙被cancel");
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

		// Failure and success both end in cancel, so another try needs a new start.
		cancel();
	}

	//通知回调上层开门结果
	final void onSuccess(String deviceId) {
		if (null != btStateListener) {
			btStateListener.onOpenSuccess(deviceId, 1);
		}

		cancel();
	}

	NearPriorScanCallBack.OnNearPriorOnFoundListener nearPriorOnFoundListener = null;

	BluetoothDevice targetBLEDevice;

	DeviceDescriptor targetLLingDevice = null;

	BLEAdmin admin = null;

	/**
	 * 开门结果回调监听器
	 */
	private OpenDoorCallback btStateListener = null;

	/**
	 * UI 线程中用的 Handler
	 */
	private Handler handler = null;
}
