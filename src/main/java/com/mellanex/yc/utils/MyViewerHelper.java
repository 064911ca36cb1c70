package com.mellanex.yc.utils;

import android.content.Context;
import android.content.Intent;

import com.ichano.rvs.viewer.Viewer;

/**
 * Logs the app in and out of the remote-video cloud through its Viewer, and tells the screens
 * what the viewer reports: each streamer's online state with the broadcast
 * "com.ichano.ex.viewer.streamer.online" (extras streamerCid, online) and its session state with
 * "com.ichano.ex.viewer.streamer.session" (streamerCid, session).
 */
public class MyViewerHelper implements Viewer.Listener {

	public interface LoginListener {
		void onLoginResult(boolean success);
	}

	private static final MyViewerHelper INSTANCE = new MyViewerHelper();
	private Context context;
	private LoginListener loginListener;

	/** The helper, sending its broadcasts through the context's application. */
	public static MyViewerHelper getInstance(Context context) {
		INSTANCE.context = context.getApplicationContext();
		return INSTANCE;
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void login() {
		Viewer.getViewer().login(this);
	}

	public void logout() {
		Viewer.getViewer().logout();
	}

	@Override
	public void onLoginResult(boolean success) {
		if (loginListener != null) {
			loginListener.onLoginResult(success);
		}
	}

	@Override
	public void onStreamerState(long cid, boolean online) {
		send("com.ichano.ex.viewer.streamer.online", cid, "online", online);
	}

	@Override
	public void onSessionState(long cid, boolean session) {
		send("com.ichano.ex.viewer.streamer.session", cid, "session", session);
	}

	private void send(String action, long cid, String key, boolean state) {
		context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
				.putExtra("streamerCid", cid).putExtra(key, state));
	}
}
