package com.mellanex.yc.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.mellanex.yc.bean.LoginJsonBean;
import com.mellanex.yc.bean.UploadData;
import com.mellanex.yc.utils.CommonTask_old;
import com.mellanex.yc.utils.FastJsonUtil;
import com.mellanex.yc.utils.File2Base64util;
import com.mellanex.yc.utils.Init;
import com.mellanex.yc.utils.ToastUtils;

import java.io.File;

/**
 * Sends an alarm: mUploadData (filled by the alarm tile) with the phone and the captured file
 * goes to /uploadalarm; then, whether the server took it or not, the hint phone the alarm's tile
 * set is dialled, as the tiles do when there is no network (none when the tile set none, as the
 * patrol). The hint phone is cleared and mUploadData renewed, so the next alarm starts afresh.
 */
public class UploadService extends Service {
	private static final String TAG = "UploadService";
	private static final String EXTRA_FILE = "file";
	public static UploadData mUploadData = new UploadData();

	/** Sends the alarm with the captured file. */
	public static void upload(Context context, File file) {
		context.startService(new Intent(context, UploadService.class).putExtra(EXTRA_FILE, file.getPath()));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		File file = new File(intent.getStringExtra(EXTRA_FILE));
		mUploadData.setTs(Init.getPhoneNumber(this));
		mUploadData.setAfn(file.getName());
		mUploadData.setAf(File2Base64util.fileToBase64(file));
		String param = FastJsonUtil.objectToString(mUploadData);
		mUploadData = new UploadData();
		final String hintPhone = Init.getHintPhone(this);
		Init.setHintPhone("", this);
		String path = "http://" + Init.getIP(this) + ":" + Init.getPort(this) + "/uploadalarm";
		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			@Override
			public void taskSuccessful(String json) {
				LoginJsonBean reply = FastJsonUtil.stringToObject(json, LoginJsonBean.class);
				if (!"1".equals(reply.getOr())) {
					Log.e(TAG, "upload refused: " + reply.getOre());
					ToastUtils.showShort(getApplicationContext(), "报警上传失败：" + reply.getOre());
				}
				callHintPhone(hintPhone, startId);
			}

			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(), "报警上传失败，请检查网络连接");
				callHintPhone(hintPhone, startId);
			}
		});
		task.execute(path, param);
		return START_NOT_STICKY;
	}

	private void callHintPhone(String hintPhone, int startId) {
		if (!hintPhone.isEmpty()) {
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hintPhone))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		stopSelf(startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
