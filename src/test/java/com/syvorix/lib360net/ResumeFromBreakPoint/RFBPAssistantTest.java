/*
 * Exercises the resume-from-break-point download path. RFBPAssistant queues alarm downloads as
 * RFBPThread entries in the static RFBPList, and a worker thread nested in LibResumeFromBreakPoint
 * starts them. Each download writes a .tmp file beside its final picture or video and reports
 * progress through B_DowloadSchedule_RESP broadcasts. StandInWorkServer serves the files and can
 * hold or hang up after a byte count, which lets a test catch a download part-way and check that a
 * later request resumes from the saved length. Some tests reach the transport, the PCM writer and
 * the support query directly.
 */
package com.syvorix.lib360net.ResumeFromBreakPoint;

import static com.taldaza.sdkinterface.SdkTestEnv.PASSWORD;
import static com.taldaza.sdkinterface.SdkTestEnv.USER;
import static com.taldaza.sdkinterface.SdkTestEnv.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.sellavio.common.BroadcastType;
import com.sellavio.common.FileUtil;
import com.sellavio.common.GlobalArea;
import com.sellavio.lib360.push.ConstantVar;
import com.sellavio.lib360.push.GJCallback;
import com.sellavio.lib360.push.ToServerPro_Pack;
import com.syvorix.lib360net.Data.EnvBuffer;
import com.syvorix.lib360net.lib.LibJson;
import com.syvorix.lib360net.net.StandInCloud;
import com.taldaza.SDKDB.DBManager;
import com.taldaza.sdkinterface.DeviceSysteam;

import java.io.EOFException;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Alarm files downloaded with RFBPAssistant as the SDK's only entry point, from the stand-in work
 * server that the caller's setting (EnvBuffer.workSvr/workPort) points at.
 */
@RunWith(RobolectricTestRunner.class)
public class RFBPAssistantTest {
	private static final String DEV = "VS-360-2015102800004";
	private final Application app = RuntimeEnvironment.getApplication();
	/** The B_DowloadSchedule_RESP payloads not taken yet. */
	private final List<String> received = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// The DeviceSysteam of an earlier test holds that test's closed database.
		Field cached = DeviceSysteam.class.getDeclaredField("mDeviceSysteam");
		cached.setAccessible(true);
		cached.set(null, null);
		// RFBPAssistant keeps its own reference, which would otherwise survive the reflective
		// reset above.
		RFBPAssistant.mDeviceSysteam = null;
		StandInCloud.addAccount(USER, PASSWORD);
		StandInWorkServer.start();
		// The receiver collects every progress payload. The list is guarded because progress()
		// removes from it inside until() while broadcasts keep arriving.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				synchronized (received) {
					received.add(intent.getStringExtra(BroadcastType.I_DowloadSchedule));
				}
			}
		}, new IntentFilter(BroadcastType.B_DowloadSchedule_RESP), Context.RECEIVER_NOT_EXPORTED);
		// Set before init so every download started after it goes to this work server.
		EnvBuffer.workSvr = StandInCloud.HOST;
		EnvBuffer.workPort = StandInCloud.WORK_PORT;
		assertEquals(0, RFBPAssistant.initRFBPSysteam(app, USER, PASSWORD, GlobalArea.getPhoneID()));
	}

	@After
	public void tearDown() throws InterruptedException {
		// Releasing first lets downloads held mid-file run on or stop, so the joins below need not
		// wait out their 5 s.
		StandInWorkServer.release();
		RFBPAssistant.exitRFBPSysteam();
		for (RFBPThread entry : RFBPList.getRFBPThreadList()) {
			entry.getTid().join(5000);
		}
		// Clears the static list so the next test begins with no entries.
		RFBPList.cleanRFBPThreadList();
	}

	@Test
	public void downloadsAPicture() throws Exception {
		String time = "2016-11-01 10:00:04";
		byte[] picture = bytes(150000);
		StandInWorkServer.put(DEV, time, StandInWorkServer.PICTURE, picture);
		assertEquals(0, RFBPAssistant.DownloadAlarmFile(DEV, time, 1));
		// Two rounds of the worker before the download's own thread got to run start it once.
		RFBPList.StartDownloadThread();
		RFBPList.StartDownloadThread();
		// The final payload reads YES, device, time, file type 1, percent 100 and error 0;
		// progress() waits for the 100, so last() is that payload.
		assertEquals("YES%" + DEV + "%" + time + "%1%100%0", last(progress(DEV, time, 1)));
		// The saved name is the alarm time with the space as an underscore and colons as dashes,
		// plus .jpeg for type 1.
		File file = new File(FileUtil.getDownPicturePath(DEV), "2016-11-01_10-00-04.jpeg");
		assertArrayEquals(picture, Files.readAllBytes(file.toPath()));

		// Asked for again once deleted, it is downloaded anew, and one plan is kept for it.
		assertTrue(file.delete());
		RFBPAssistant.DownloadAlarmFile(DEV, time, 1);
		assertEquals("YES%" + DEV + "%" + time + "%1%100%0", last(progress(DEV, time, 1)));
		assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
		// One row for this device and time, even after the second request.
		assertEquals(1, plans(DEV, time));
	}

	@Test
	public void downloadsAVideoReportingItsProgress() throws Exception {
		String time = "2016-11-01 09:53:07";
		byte[] video = bytes(300000);
		heldVideo(time, video);
		// The SDK reports the progress of a download every 2 s.
		Thread.sleep(2100);
		// Releasing only after a report period has passed means at least one report came while the
		// file was held at 100000 bytes.
		StandInWorkServer.release();
		List<String> progress = progress(DEV, time, 2);
		String[] first = progress.get(0).split("%");
		assertEquals("YES", first[0]);
		// That first report is at least 100000 / 300000 = 33% and below 100, because the server
		// was still holding.
		assertTrue(progress.get(0), Integer.parseInt(first[4]) >= 33 && Integer.parseInt(first[4]) < 100);
		assertEquals("YES%" + DEV + "%" + time + "%2%100%0", last(progress));
		// Type 2 files land in the SD video folder with a .3gp suffix.
		assertArrayEquals(video, Files.readAllBytes(new File(FileUtil.getDownSDvideoPath(DEV), "2016-11-01_09-53-07.3gp").toPath()));
	}

	@Test
	public void resumesAStoppedDownloadFromWhereItStopped() throws Exception {
		String time = "2016-11-02 08:00:00";
		byte[] video = bytes(300000);
		File tmp = heldVideo(time, video);
		// A picture queued behind the running video is done, and its entry let go, meanwhile.
		StandInWorkServer.put(DEV, "2016-11-02 08:00:05", StandInWorkServer.PICTURE, bytes(1000));
		RFBPAssistant.DownloadAlarmFile(DEV, "2016-11-02 08:00:05", 1);
		progress(DEV, "2016-11-02 08:00:05", 1);
		// Once the picture's entry is gone, only the held video remains in the list.
		until(() -> RFBPList.getRFBPThreadListLength() == 1);

		// The server is released only after the stop, so the thread's blocked read can return and
		// its entry can leave the list.
		assertEquals(0, RFBPAssistant.StopDownloadAlarmFile(DEV, time, 2));
		StandInWorkServer.release();
		until(() -> RFBPList.getRFBPThreadListLength() == 0);
		// Scans the process's open descriptors under /proc to prove that the stopped download
		// closed its .tmp file.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertFalse("the file is left open", fd.getCanonicalPath().equals(tmp.getCanonicalPath()));
		}
		long saved = tmp.length();
		// Bytes sent after the release push the saved length past 100000 before the stop takes
		// hold, yet short of the full 300000.
		assertTrue("saved " + saved, saved > 100000 && saved < video.length);

		RFBPAssistant.DownloadAlarmFile(DEV, time, 2);
		assertEquals("YES%" + DEV + "%" + time + "%2%100%0", last(progress(DEV, time, 2)));
		// The resumed request's Begin offset equals the saved length, so only the missing tail was
		// fetched.
		assertEquals(saved, StandInWorkServer.lastBegin());
		assertArrayEquals(video, Files.readAllBytes(new File(FileUtil.getDownSDvideoPath(DEV), "2016-11-02_08-00-00.3gp").toPath()));
	}

	@Test
	public void aDownloadTheServerCutsOffIsResumed() throws Exception {
		String time = "2016-11-02 09:00:00";
		byte[] video = bytes(300000);
		StandInWorkServer.put(DEV, time, StandInWorkServer.VIDEO, video);
		// The server closes the connection after 100000 bytes; the download still completes, and
		// its retry asks from offset 100000.
		StandInWorkServer.hangUpAfter(100000);
		RFBPAssistant.DownloadAlarmFile(DEV, time, 2);
		assertEquals("YES%" + DEV + "%" + time + "%2%100%0", last(progress(DEV, time, 2)));
		assertEquals(100000, StandInWorkServer.lastBegin());
		assertArrayEquals(video, Files.readAllBytes(new File(FileUtil.getDownSDvideoPath(DEV), "2016-11-02_09-00-00.3gp").toPath()));
	}

	@Test
	public void aQueuedDownloadIsDroppedOrStoppedAsAsked() throws Exception {
		// Offline, the worker leaves the downloads queued.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		String time = "2016-11-02 10:00:00";
		StandInWorkServer.put(DEV, time, StandInWorkServer.PICTURE, bytes(1000));
		RFBPAssistant.DownloadAlarmFile(DEV, time, 1);
		RFBPAssistant.DownloadAlarmFile(DEV, "2016-11-02 10:00:01", 1);
		// Removes the entry at index 1, the second request, leaving the one for time at index 0.
		RFBPList.delRFBPThreadList(1);
		assertEquals(1, RFBPList.getRFBPThreadListLength());
		RFBPThread queued = RFBPList.getRFBPThreadList().get(0);
		assertEquals(time, queued.getAlarmTime());

		// Stopped before it started, it downloads nothing.
		assertEquals(0, RFBPAssistant.StopDownloadAlarmFile(DEV, time, 1));
		// A worker round runs the stopped entry's thread, which must end within 5 s without
		// writing the picture.
		RFBPList.StartDownloadThread();
		queued.getTid().join(5000);
		assertFalse(new File(FileUtil.getDownPicturePath(DEV), "2016-11-02_10-00-00.jpeg").exists());
	}

	@Test
	public void aFileTheServerDoesNotHaveEndsInAnError() throws Exception {
		String time = "2016-11-03 12:00:00";
		RFBPAssistant.DownloadAlarmFile(DEV, time, 1);
		// A missing file still ends on percent 100, so progress() returns; NO and the server's
		// error code mark it as a failure.
		assertEquals("NO%" + DEV + "%" + time + "%1%100%" + StandInWorkServer.ERR_NO_FILE, last(progress(DEV, time, 1)));
		assertFalse(new File(FileUtil.getDownPicturePath(DEV), "2016-11-03_12-00-00.jpeg").exists());
	}

	@Test
	public void getDownloadPerTellsHowFarADownloadGot() throws Exception {
		String time = "2016-11-04 07:30:00";
		StandInWorkServer.put(DEV, time, StandInWorkServer.PICTURE, bytes(200000));
		StandInWorkServer.holdAfter(100000);
		RFBPAssistant.DownloadAlarmFile(DEV, time, 1);
		// Held at 100000 of 200000 bytes, GetDownloadPer reports 50.
		until(() -> RFBPAssistant.GetDownloadPer(DEV, time, USER, 1) == 50);
		StandInWorkServer.release();
		progress(DEV, time, 1);
		assertEquals(100, RFBPAssistant.GetDownloadPer(DEV, time, USER, 1));
	}

	@Test
	public void querySupportRFBPFollowsTheWorkServersVersion() throws Exception {
		// The library reports the user's devices with the version of the server that keeps them.
		LibJson.getInstance().jsonPareIntenetDevList(deviceList(StandInWorkServer.VERSION));
		assertEquals(1, RFBPAssistant.QuerySupportRFBP());
		// Each parse replaces the device list, so the second SVRV decides the answer.
		LibJson.getInstance().jsonPareIntenetDevList(deviceList(0x04FF));
		assertEquals(0, RFBPAssistant.QuerySupportRFBP());
	}

	@Test
	public void exitStopsTheDownloadsAndTheWorker() throws Exception {
		String time = "2016-11-05 18:00:00";
		File tmp = heldVideo(time, bytes(300000));

		// The exit comes while the download is held, so the stop takes effect once the release
		// lets the read return.
		RFBPAssistant.exitRFBPSysteam();
		StandInWorkServer.release();
		Thread download = RFBPList.getRFBPThreadList().get(0).getTid();
		download.join(5000);
		assertFalse(download.isAlive());
		// The .tmp is shorter than the file and no final .3gp appears, so the exit leaves the
		// partial download unfinished.
		assertTrue(tmp.length() < 300000);
		assertFalse(new File(FileUtil.getDownSDvideoPath(DEV), "2016-11-05_18-00-00.3gp").exists());
		workerEnds();
	}

	@Test
	public void anExitThatComesBeforeTheWorkerRunsEndsIt() throws Exception {
		// Ends the worker that setUp started, so the new worker below is the only one checked.
		RFBPAssistant.exitRFBPSysteam();
		workerEnds();
		// The new worker is held at its first line, its start's log, until the exit has been made.
		CountDownLatch exited = new CountDownLatch(1);
		PrintStream log = ShadowLog.stream;
		ShadowLog.stream = new PrintStream(System.out) {
			@Override
			public void println(String line) {
				// Only threads whose class is nested in LibResumeFromBreakPoint are held; logging
				// from any other thread passes straight through.
				if (Thread.currentThread().getClass().getEnclosingClass() == LibResumeFromBreakPoint.class) {
					try {
						// Blocks the new worker inside its first log call until the finally block
						// counts down, so exitRFBPSysteam runs before the worker's loop begins.
						exited.await();
					} catch (InterruptedException e) {
						// the exit's interrupt
					}
				}
				super.println(line);
			}
		};
		try {
			assertEquals(0, RFBPAssistant.initRFBPSysteam(app, USER, PASSWORD, GlobalArea.getPhoneID()));
			RFBPAssistant.exitRFBPSysteam();
		} finally {
			// Counting down in finally frees the worker even if an assertion fails, and the log
			// stream is put back for later tests.
			exited.countDown();
			ShadowLog.stream = log;
		}
		workerEnds();
	}

	@Test
	public void sendDataHandsTheReplyToTheCallbackAndGivesUpWhenTheServerHangsUp() throws Exception {
		String time = "2016-11-06 07:00:00";
		byte[] picture = bytes(5000);
		StandInWorkServer.put(DEV, time, StandInWorkServer.PICTURE, picture);
		// Connects straight to the work server, bypassing RFBPAssistant and its queue.
		UtilJavaSocket socket = new UtilJavaSocket(StandInCloud.HOST, StandInCloud.WORK_PORT);
		RFBPTransport session = new RFBPTransport();
		// The private transport field is set by reflection so that Login goes over this socket.
		Field transport = RFBPTransport.class.getDeclaredField("transport");
		transport.setAccessible(true);
		transport.set(session, socket);
		// Login takes the socket's getRadonnum() value and must return 0 before the download
		// request is answered.
		assertEquals(0, session.Login(USER, PASSWORD, socket.getRadonnum()));
		String xml = "<DownFile><DevId>" + DEV + "</DevId><Begin>0</Begin><Time>" + time + "</Time><FType>16</FType></DownFile>";
		// The header carries the DownIamge command, the XML body and the socket's two version
		// values.
		byte[] head = new ToServerPro_Pack(ConstantVar.DownIamge, xml.getBytes(), socket.getVersion()[0], socket.getVersion()[1]).GetHeadBuf();
		List<byte[]> replies = new ArrayList<byte[]>();
		// Keeps only the first length bytes of each buffer handed to the callback.
		GJCallback callback = (data, length) -> replies.add(Arrays.copyOf(data, length));
		socket.sendData(head, xml, callback);
		assertArrayEquals(picture, replies.get(0));

		// Cut off in the reply's body, or before its header (a header the server does not know).
		StandInWorkServer.hangUpAfter(1000);
		// Each cut-off call must return within 5 s instead of blocking.
		ends(() -> socket.sendData(head, xml, callback));
		UtilJavaSocket refused = new UtilJavaSocket(StandInCloud.HOST, StandInCloud.WORK_PORT);
		ends(() -> refused.sendData(new byte[10], "", callback));
		// Only the first, complete reply reached the callback.
		assertEquals(1, replies.size());
		UtilJavaSocket closed = new UtilJavaSocket(StandInCloud.HOST, StandInCloud.WORK_PORT);
		closed.sendReqCommand(new byte[10], "");
		// Ten zero bytes are not a header the server knows, so it closes the connection and the
		// header read ends in EOFException.
		assertThrows(EOFException.class, closed::onRecevieHeader);
	}

	@Test
	public void savePcmWritesTheSamplesFromTheOffset() throws Exception {
		File pcm = File.createTempFile("pcm", ".pcm");
		FileEngine engine = new FileEngine();
		engine.open(pcm.getPath());
		// Writes 2 samples starting at index 1, which are 0x0304 and 0x0506.
		assertEquals(0, engine.savePcm(new short[] { 0x0102, 0x0304, 0x0506 }, 1, 2));
		engine.closePcm();
		// Each sample is written low byte first, so 0x0304 becomes 4, 3 and 0x0506 becomes 6, 5;
		// the skipped first sample is absent.
		assertArrayEquals(new byte[] { 4, 3, 6, 5 }, Files.readAllBytes(pcm.toPath()));
	}

	/** Each RFBP worker thread ends within 5 s. */
	private static void workerEnds() throws InterruptedException {
		// Worker threads are found by their class being nested in LibResumeFromBreakPoint.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getEnclosingClass() == LibResumeFromBreakPoint.class) {
				thread.join(5000);
				assertFalse("the worker still runs", thread.isAlive());
			}
		}
	}

	/** Runs the call, which must end within 5 s. */
	private static void ends(Runnable call) throws InterruptedException {
		Thread thread = new Thread(call);
		thread.start();
		thread.join(5000);
		assertFalse("still reading", thread.isAlive());
	}

	/**
	 * Puts the video of DEV's alarm at this time on the server and downloads it up to the server's
	 * hold after 100000 bytes; returns the file being written.
	 */
	private File heldVideo(String alarmTime, byte[] video) throws Exception {
		StandInWorkServer.put(DEV, alarmTime, StandInWorkServer.VIDEO, video);
		StandInWorkServer.holdAfter(100000);
		assertEquals(0, RFBPAssistant.DownloadAlarmFile(DEV, alarmTime, 2));
		// The .tmp name follows the final one: the time with ':' as '-' and ' ' as '_', then
		// .3gp.tmp.
		File tmp = new File(FileUtil.getDownSDvideoPath(DEV), alarmTime.replace(':', '-').replace(' ', '_') + ".3gp.tmp");
		// Waits until the server's hold leaves the file at exactly 100000 bytes.
		until(() -> tmp.length() == 100000);
		return tmp;
	}

	/**
	 * The progress broadcasts of this file, waiting until the one that ends it: 100, or an error.
	 */
	private List<String> progress(String devID, String alarmTime, int fileType) throws InterruptedException {
		// The trailing % keeps type 1 from also matching a longer type such as 10.
		String file = devID + "%" + alarmTime + "%" + fileType + "%";
		List<String> seen = new ArrayList<String>();
		until(() -> {
			synchronized (received) {
				for (Iterator<String> it = received.iterator(); it.hasNext();) {
					String payload = it.next();
					if (payload.contains(file)) {
						seen.add(payload);
						it.remove();
					}
				}
			}
			// Stops at the first payload carrying percent 100, which both a success and an error
			// report.
			return !seen.isEmpty() && last(seen).contains(file + "100%");
		});
		return seen;
	}

	private static String last(List<String> list) {
		return list.get(list.size() - 1);
	}

	private static byte[] bytes(int length) {
		byte[] data = new byte[length];
		// Seeding Random with the length makes the data repeatable for each size.
		new Random(length).nextBytes(data);
		return data;
	}

	/** The download plans the SDK's database keeps for this alarm. */
	private int plans(String devID, String alarmTime) {
		// Opens the SDK's own database and closes it in finally, so the count leaves no handle
		// open.
		DBManager db = new DBManager(app);
		try (Cursor cursor = db.getReadableDatabase().rawQuery("select count(*) from DowloadPlan where devID = ? and alarmTime = ?",
				new String[] { devID, alarmTime })) {
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			db.close();
		}
	}

	private static String deviceList(int serverVersion) {
		// One device kept by USER; only SVRV varies, and the other fields just need to parse.
		return "[{\"devType\":32,\"id\":\"VS-360-2015102800009\",\"tid\":\"9\",\"chnCount\":1,\"sn\":\"SN9\",\"location\":\"hall\","
				+ "\"ver\":\"1.0\",\"transIp\":\"127.0.0.1\",\"transPort\":7008,\"p2pIp\":\"127.0.0.1\",\"p2pPort\":7008,"
				+ "\"associatedAccout\":\"" + USER + "\",\"R\":1,\"SVRV\":" + serverVersion + ",\"ExChnC\":0,\"status\":2}]";
	}
}
