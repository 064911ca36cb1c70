// Stand-in for the remote-video cloud's viewer: a plain one that keeps the streamers it was told about and reports them to the one logged-in listener.
package com.ichano.rvs.viewer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Viewer {

	/** Hears the login result and, for each streamer connected to, whether it is online and a session is up. */
	public interface Listener {
		void onLoginResult(boolean success);

		void onStreamerState(long cid, boolean online);

		void onSessionState(long cid, boolean session);
	}

	private static final Viewer VIEWER = new Viewer();
	/** Online streamers: cid -> {user, password}, as each streamer registers with the cloud. */
	private static final Map<Long, String[]> STREAMERS = new ConcurrentHashMap<Long, String[]>();
	private Listener listener;

	public static Viewer getViewer() {
		return VIEWER;
	}

	/** A streamer comes online with its user and password (what the streamer's own side does). */
	public static void addStreamer(long cid, String user, String pwd) {
		STREAMERS.put(cid, new String[] { user, pwd });
	}

	public void login(Listener listener) {
		this.listener = listener;
		listener.onLoginResult(true);
	}

	public void logout() {
		listener = null;
	}

	/** Reports the streamer online, with a session, when it is online and the user and password are its own. */
	public void connectStreamer(long cid, String user, String pwd) {
		String[] account = STREAMERS.get(cid);
		boolean up = account != null && account[0].equals(user) && account[1].equals(pwd);
		if (listener != null) {
			listener.onStreamerState(cid, up);
			listener.onSessionState(cid, up);
		}
	}
}
