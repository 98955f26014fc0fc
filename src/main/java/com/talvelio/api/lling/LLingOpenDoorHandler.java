package com.talvelio.api.lling;

import android.content.Context;

import com.lingyun.qr.handler.QrCodeHandler;

/**
 * Process-wide singleton. It builds QR strings and hands open-door requests to the shared
 * dispatcher, each on a new thread.
 */
public class LLingOpenDoorHandler {
	
	/**
	 * 单例引用
	 */
	private static LLingOpenDoorHandler instance = null;
	/**
	 * 二维码生成
	 */
	private QrCodeHandler qrHandler = null;
	
	/*------------------------以下数据相关--------------------------*/
	/**
	 * 开门操作要用到的配置
	 */
	LLingOpenDoorConfig config = null;
	/**
	 * 开门操作的调度类
	 */
	OpenDoorDispatcher dispatcher = null;
	
	/**
	 * 初始化构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	private LLingOpenDoorHandler(final Context context) {
		qrHandler = new QrCodeHandler(context);
		dispatcher = OpenDoorDispatcher.getInstance(context);
	}

	/**
	 * 启动开门线程
	 * @param openDoorConfig 这次开门的配置
	 * @param stateListener 开门过程中的回调
	 */
	private void startOpenDoorThread(LLingOpenDoorConfig openDoorConfig,
			LLingOpenDoorStateListener stateListener) {

		// A new thread is started for every call. Overlapping requests are not filtered here; the
		// dispatcher's opening flag filters them.
		Thread openDoorThread = new Thread(new OpenDoorTask(this, openDoorConfig, stateListener),
				"THREAD_OD");
		openDoorThread.start();
	}

	/**
	 * 生成单例对象
	 * 
	 * @param context 上下文
	 * @return 返回当前对象
	 */
	public static LLingOpenDoorHandler getSingle(final Context context) {
		// If there is no instance yet and the context is null, this returns null instead of
		// throwing.
		if (instance == null && context != null) {// 实例不存在才去同步
			synchronized (LLingOpenDoorHandler.class) {
				// 实例依然不存在，防止在第一次加锁后被阻塞再次进行创建操作
				if (instance == null && context!=null) {
					instance = new LLingOpenDoorHandler(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 创建二维码
	 * @param openDoorConfig 开门配置
	 * @param type 1-蓝牙 2-wifi
	 * @return 二维码字符串
	 */
	public String createUserQR(LLingOpenDoorConfig openDoorConfig,
			int type) {
		return this.qrHandler.createQrCode(openDoorConfig,
				type);
	}


	/**
	 * 开始开门操作
	 * 
	 * @param openDoorConfig 开门配置
	 * @param opListener     开门回调
	 */
	public void doOpenDoor(LLingOpenDoorConfig openDoorConfig, LLingOpenDoorStateListener opListener) {
		// Each OpenDoorTask keeps the config it was started with, so a later call cannot change it.
		this.config = openDoorConfig;
		startOpenDoorThread(openDoorConfig, opListener);
	}
}
