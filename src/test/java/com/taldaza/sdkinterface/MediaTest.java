package com.taldaza.sdkinterface;

import static com.taldaza.sdkinterface.SdkTestEnv.USER;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.libSingleDev.LibSingleDev;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.GlobalArea;
import com.sellavio.lib360.push.GetuiApplication;
import com.sellavio.lib360.video.PlaySurfaceView;
import com.sellavio.mb.core.audio.D360AudioPlay;
import com.sellavio.mb.core.audio.D360RecordListenAudioList;
import com.sellavio.mb.core.audio.YFRecordAudio;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.agency.Agency;
import com.syvorix.lib360net.agency.VoiceMediaEngine;
import com.syvorix.lib360net.net.DecodeObj;
import com.syvorix.lib360net.net.NetBufferList;
import com.syvorix.lib360net.net.StandInCloud;
import com.taldaza.controlManager.P2PManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Live video, listen, talk-back and snapshot from the SDK's entry points, each device streaming a
 * few packets: H.264 of a 64x48 picture and sound whose packets (the stand-in Speex codec keeps
 * PCM as it is) hold 16-bit samples of one value, so the AudioTrack and the device tell what
 * they got.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	private static final String CAMERA_ID = "VS-360-2015102800002";
	private static final String GATEWAY_ID = "VS-360-2015102800007";
	private static final String SINGLE_ID = "AX-2015072400003";
	private static final byte[] SPS = { 0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, (byte) 0xf4, 0x23, (byte) 0xc8 };
	/** The same width, 64 high. */
	private static final byte[] SPS_64X64 = { 0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, (byte) 0xf4, 0x21, 0x32 };
	private static final byte[] PPS = { 0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80 };
	private static final byte[] IDR = { 0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21 };
	private static final byte[] P = { 0, 0, 0, 1, 0x41, (byte) 0x9a, 0x22, 0x11 };
	/** Audio encodes of generation-2 and generation-1 Speex. */
	private static final int D360_SPEEX = 22, AXV2_SPEEX = 16;
	private SdkTestEnv sdk;
	private final ByteArrayOutputStream played = new ByteArrayOutputStream();
	private volatile int micValue;
	private volatile int micReads;

	@Before
	public void start() throws Exception {
		sdk = SdkTestEnv.start();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			synchronized (played) {
				played.write(data, 0, data.length);
			}
		});
	}

	@After
	public void stop() throws Exception {
		ShadowAudioRecord.clearSource();
		sdk.stop();
	}

	@Test
	public void cameraVideoStartsAtTheFirstKeyFrameAndStopsWhilePlaying() throws Exception {
		StandInCloud.Device camera = sdk.feed(CAMERA_ID, SdkTestEnv.CAMERA, true);
		PlaySurfaceView view = new PlaySurfaceView(sdk.app,
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.id, "@android:id/primary").build());
		assertEquals(android.R.id.primary, view.getId());
		assertEquals(0, LibAnxinVideo.startPlayVideo(USER, CAMERA_ID, 0, 0, 0, false));
		view.startupPlayVideo(CAMERA_ID);
		camera.sendVideo(P, 0);
		camera.sendVideo(concat(SPS, PPS, IDR), 0);
		camera.sendVideo(P, 0);

		assertEquals("YES", sdk.await(BroadcastType.B_VideoPlayState_REQ));
		assertEquals(64 + "x" + 48, view.mWidth + "x" + view.mHeigh);
		assertTrue(GlobalArea.enterPlay);
		// the first frame turned the camera's sound on
		byte[] sound = pcm(160, 0x0102);
		hear(() -> camera.sendAudio(sound, D360_SPEEX, 8000), sound);
		// a new height at the same width resizes the picture
		camera.sendVideo(concat(SPS_64X64, PPS, IDR), 0);
		sdk.until(() -> view.mHeigh == 64);

		view.destroySurface();
		assertFalse(GlobalArea.enterPlay);
		LibAnxinVideo.stopVideoPlay();
	}

	@Test
	public void generationOneVideoPlaysAndKeepsItsRecordPacket() throws Exception {
		sdk.feed(SINGLE_ID, HHDeviceType.HHDeviceTypeCommon, false);
		LibSingleDev device = LibSingleDev.getInstance();
		NetBufferList.clearRecordList();
		PlaySurfaceView view = new PlaySurfaceView(sdk.app, null);
		LibAnxinVideo.startPlayVideo(USER, SINGLE_ID, 0, 0, 0, false);
		view.startupPlayVideo(SINGLE_ID);
		for (byte[] nal : new byte[][] { P, SPS, PPS, IDR, P }) {
			device.sendVideo(SINGLE_ID, nal);
		}

		assertEquals("YES", sdk.await(BroadcastType.B_VideoPlayState_REQ));
		assertEquals(64, view.mWidth);
		Field field = NetBufferList.class.getDeclaredField("recordList");
		field.setAccessible(true);
		List<?> record = (List<?>) field.get(null);
		DecodeObj key = (DecodeObj) record.get(1);
		assertTrue(key.isKeyFrame());
		assertArrayEquals(concat(SPS, PPS, IDR), Arrays.copyOf(key.getData(), key.getLen()));
		byte[] sound = pcm(160, 0x0304);
		hear(() -> device.sendAudio(SINGLE_ID, sound, AXV2_SPEEX, 8000), sound);

		LibAnxinVideo.stopVideoPlay();
		assertEquals("YES", sdk.await(BroadcastType.B_RTVideoDisconnect_REQ));
		view.destroySurface();
		assertEquals("YES", sdk.await(BroadcastType.B_StopAXV2StreamMonitor_REQ));
	}

	@Test
	public void takePictrueSavesTheNextFrameAsAJpeg() throws Exception {
		File dir = new File(sdk.app.getFilesDir(), "pictures");
		assertEquals(0, LibAnxinVideo.InitImagStorageDir(dir.getPath()));
		StandInCloud.Device camera = sdk.feed(CAMERA_ID, SdkTestEnv.CAMERA, true);
		PlaySurfaceView view = new PlaySurfaceView(sdk.app, null);
		PlaySurfaceView.takePictrueDevIcon = true;
		LibAnxinVideo.startPlayVideo(USER, CAMERA_ID, 0, 0, 0, false);
		view.startupPlayVideo(CAMERA_ID);
		camera.sendVideo(concat(SPS, PPS, IDR), 0);
		camera.sendVideo(P, 0);
		// the first frame gives the device's icon
		sdk.until(() -> new File(dir, CAMERA_ID + ".jpg").exists());

		LibAnxinVideo.TakePictrue();
		camera.sendVideo(P, 0);
		sdk.until(() -> dir.list().length == 2);
		File picture = dir.listFiles((d, name) -> !name.startsWith(CAMERA_ID))[0];
		assertTrue(picture.getName().endsWith(".jpg"));
		Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
		assertEquals(64 + "x" + 48, bitmap.getWidth() + "x" + bitmap.getHeight());

		view.destroySurface();
		awaitAgencyStart();
		LibAnxinVideo.stopVideoPlay();
	}

	/**
	 * Stops that come before the threads they stop run: live video destroyed while it waits for
	 * the connect mode, the voice engine stopped while Agency waits for it, playback stopped as it
	 * starts. Each thread ends, starting nothing.
	 */
	@Test
	public void stopsThatComeFirstEndWhatTheyStop() throws Exception {
		GlobalArea.internetVideoConnectMode = -1;
		GlobalArea.CurrentConnectMode = 1;
		GetuiApplication.video_playing_dev_type = SdkTestEnv.CAMERA;
		PlaySurfaceView view = new PlaySurfaceView(sdk.app, null);
		view.startupPlayVideo();
		view.destroySurface();
		VoiceMediaEngine.startVoiceMediaEngine(HHDeviceType.HHDeviceType_WG_100, true);
		VoiceMediaEngine.stopVoiceMediaEngine();
		for (int i = 0; i < 3; i++) {
			D360AudioPlay.getInstance().startPlay(SdkTestEnv.CAMERA);
			D360AudioPlay.getInstance().stopPlay();
			sdk.until(() -> !running(D360AudioPlay.class));
		}
		awaitAgencyStart();
		sdk.until(() -> PlaySurfaceView.videoPlayThread == null && !running(D360AudioPlay.class) && !running(YFRecordAudio.class));
	}

	@Test
	public void listenPlaysTheGatewaysSoundUntilMuted() throws Exception {
		StandInCloud.Device gateway = startVoice();
		assertEquals("YES", sdk.await(BroadcastType.B_PlayVoice_REQ));

		VoiceMediaEngine.CloseFarVoiceChnnel();
		byte[] muted = pcm(160, 0x0708);
		long last = 0;
		for (int i = 0; i < 5; i++) {
			last = gateway.sendAudio(muted, D360_SPEEX, 8000);
		}
		long lastMuted = last;
		// the player took the last muted packet and is done with it
		sdk.until(() -> GlobalArea.getAudioStamp() >= lastMuted && D360RecordListenAudioList.getLisenAudioListLength() == 0);
		VoiceMediaEngine.CloseSpeakerVoiceChnnel();
		byte[] again = pcm(160, 0x090a);
		hear(() -> gateway.sendAudio(again, D360_SPEEX, 8000), again);
		assertFalse(played(muted));
		VoiceMediaEngine.stopVoiceMediaEngine();
	}

	/**
	 * Two seconds of sound sent fast at the session's start: listening starts with the stream (the
	 * player drops what came before it opened), and the packets the full list drops under the
	 * decoder do not stop it.
	 */
	@Test
	public void listenStartsWithTheStreamThroughAFastStart() throws Exception {
		StandInCloud.Device gateway = sdk.feed(GATEWAY_ID, HHDeviceType.HHDeviceType_WG_100, true);
		VoiceMediaEngine.startVoiceMediaEngine(HHDeviceType.HHDeviceType_WG_100, true);
		new P2PManager().InternetRateStreamThraead(USER, GATEWAY_ID, 0, 0, 0);
		byte[] sound = pcm(160, 0x0b0c);
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(1)) {
			gateway.sendAudio(sound, D360_SPEEX, 8000);
		}
		sdk.until(() -> played(sound));
		VoiceMediaEngine.stopVoiceMediaEngine();
	}

	@Test
	public void talkBackSendsTheMicrophoneUntilMuted() throws Exception {
		micValue = 0x1234;
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				System.arraycopy(pcm(size / 2, micValue), 0, data, offset, size);
				micReads++;
				return size;
			}
		});
		StandInCloud.Device gateway = startVoice();

		VoiceMediaEngine.OpenSpeakerVoiceChnnel();
		// 1600 samples a frame at the stream's 8000 Hz
		sdk.until(() -> gateway.heard().size() > 0);
		assertArrayEquals(pcm(1600, 0x1234), gateway.heard().get(0));

		VoiceMediaEngine.CloseSpeakerVoiceChnnel();
		micValue = 0x4321;
		int reads = micReads;
		sdk.until(() -> micReads >= reads + 3);
		for (byte[] frame : gateway.heard()) {
			assertFalse(Arrays.equals(pcm(1600, 0x4321), frame));
		}
		VoiceMediaEngine.stopVoiceMediaEngine();
	}

	/**
	 * Starts the voice engine for a gateway (a device without video) and its stream, and waits
	 * until its sound plays.
	 */
	private StandInCloud.Device startVoice() throws InterruptedException {
		StandInCloud.Device gateway = sdk.feed(GATEWAY_ID, HHDeviceType.HHDeviceType_WG_100, true);
		assertEquals(0, VoiceMediaEngine.startVoiceMediaEngine(HHDeviceType.HHDeviceType_WG_100, true));
		new P2PManager().InternetRateStreamThraead(USER, GATEWAY_ID, 0, 0, 0);
		byte[] sound = pcm(160, 0x0506);
		hear(() -> gateway.sendAudio(sound, D360_SPEEX, 8000), sound);
		return gateway;
	}

	/**
	 * Sends sound until the AudioTrack plays it (the player starts with the packets that come
	 * after it opened).
	 */
	private void hear(Runnable send, byte[] sound) throws InterruptedException {
		sdk.until(() -> {
			send.run();
			return played(sound);
		});
	}

	private boolean played(byte[] sound) {
		synchronized (played) {
			return new String(played.toByteArray(), StandardCharsets.ISO_8859_1).contains(new String(sound, StandardCharsets.ISO_8859_1));
		}
	}

	/**
	 * Waits for the threads Agency.start runs on, so that stopping stops what they start.
	 */
	private static void awaitAgencyStart() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(Agency.class.getName() + "$")) {
				thread.join(5000);
			}
		}
	}

	/**
	 * Whether a thread that one of owner's inner classes runs is alive.
	 */
	private static boolean running(Class<?> owner) {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(owner.getName() + "$")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 16-bit samples of one value, little-endian.
	 */
	private static byte[] pcm(int samples, int value) {
		byte[] data = new byte[samples * 2];
		for (int i = 0; i < data.length; i += 2) {
			data[i] = (byte) value;
			data[i + 1] = (byte) (value >> 8);
		}
		return data;
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}
}
