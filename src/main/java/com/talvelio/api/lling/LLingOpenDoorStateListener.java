/*
 * Empty implementation of every OpenDoorCallback method that is also Serializable; a caller
 * subclasses it and overrides only the events it handles.
 */
package com.talvelio.api.lling;

import java.io.Serializable;

/**
 * 开门传递类
 * 实现开门操作中的连接状态传递
 *
 */
public class LLingOpenDoorStateListener implements OpenDoorCallback, Serializable {

	private static final long serialVersionUID = 1L;

	public void onRunning() {

	}

	public void onFoundDevice(String name, int type) {

	}

	public void onConnectting(String name, int type) {

	}

	public void onOpenSuccess(String name, int type) {

	}

	public void onOpenFaild(int errorCode, int type, String name, String message) {

	}

}
