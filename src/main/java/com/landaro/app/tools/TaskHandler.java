package com.landaro.app.tools;

import android.os.Handler;
import android.os.Message;

/** A Handler holding its owner: what 268435457 is a finished task, 268435458 a failed one. */
public class TaskHandler<T> extends Handler {
	private final T owner;

	public TaskHandler(T owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 268435457) {
			onTaskOk(owner, msg);
		} else if (msg.what == 268435458) {
			onTaskFailed(owner, msg);
		}
	}

	public void onTaskOk(T owner, Message msg) {
	}

	public void onTaskFailed(T owner, Message msg) {
	}
}
