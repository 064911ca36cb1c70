/*
 * Robolectric tests of the police dispatch service through SDKAssistant and of ElectricHandler's
 * requests and poller, run inside an SdkTestEnv that signs in and waits for broadcast replies.
 * Requests go out as broadcasts through SendBroadcast; each reply's payload starts with YES or NO,
 * followed by the device id where there is one, and the results are read from GlobalArea or
 * SDKPoliceDefenceEngine. ElectricHandler's poller thread is read by reflection, and its state and
 * stack trace tell a rest between passes apart from the pause between devices inside a pass
 * (MakeElectricDeviceList). Each test calls sdk.stop() at its end.
 */
package com.peldevel.LibSecurity;

import static com.taldaza.sdkinterface.SdkTestEnv.PASSWORD;
import static com.taldaza.sdkinterface.SdkTestEnv.USER;
import static com.taldaza.sdkinterface.SdkTestEnv.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellavio.common.BroadcastType;
import com.sellavio.common.ElectricDeviceMsgRecord;
import com.sellavio.common.ElectricDeviceState;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.PolicdDefenceInfo;
import com.sellavio.common.PolicdDefenceInfo.DefenceState;
import com.sellavio.common.SendBroadcast;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.agency.SDKAssistant;
import com.syvorix.lib360net.net.StandInCloud;
import com.taldaza.sdkinterface.SdkTestEnv;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The police dispatch service through SDKAssistant, and ElectricHandler's requests and poller. */
@RunWith(RobolectricTestRunner.class)
public class ElectricDeviceTest {
	/**
	 * The camera id is registered in StandInCloud for binding; the meter id is added through
	 * ShadowElectricDevice.
	 */
	private static final String CAMERA = "VS-360-2015102800002";
	private static final String METER = "EL-2016110500001";

	@Test
	public void policeServiceListsTheDispatchesOfItsUser() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		// A null password is refused with -1 before any request goes out.
		assertEquals(-1, SDKAssistant.GetDevListPoliceState(USER, null));
		// An empty address is refused the same way; with the address given at 566, the commit
		// returns 0.
		assertEquals(-1, SDKAssistant.CommitPoliceServiceInfo(USER, PASSWORD, "Li", "", "13900000000"));
		// With no service committed yet the query answers YES and leaves the dispatch list empty.
		assertEquals(0, SDKAssistant.GetDevListPoliceState(USER, PASSWORD));
		assertEquals("YES", sdk.await(BroadcastType.B_DevPoliceServiceState_RESP));
		assertEquals(0, SDKPoliceDefenceEngine.getSDKPolicdDefenceInfoListLength());
		// Cancelling a service that was never committed answers NO.
		SDKAssistant.CancelPoliceService(USER, PASSWORD);
		assertEquals("NO", sdk.await(BroadcastType.B_CancelPoliceService_RESP));

		assertEquals(0, SDKAssistant.CommitPoliceServiceInfo(USER, PASSWORD, "Li", "Road 1", "13900000000"));
		assertEquals("YES", sdk.await(BroadcastType.B_CommitPoliceServiceInfo_RESP));
		// Two dispatches for USER: one for the camera with state 1, one without a camera with
		// state 0.
		ShadowElectricDevice.dispatch(USER, CAMERA, 1);
		ShadowElectricDevice.dispatch(USER, "", 0);
		SDKAssistant.GetDevListPoliceState(USER, PASSWORD);
		assertEquals("YES", sdk.await(BroadcastType.B_DevPoliceServiceState_RESP));
		assertEquals(2, SDKPoliceDefenceEngine.getSDKPolicdDefenceInfoListLength());
		PolicdDefenceInfo last = SDKPoliceDefenceEngine.getSDKPolicdDefenceInfoListLastNode();
		// The second dispatch comes back with an empty camera id and state UNHANDLE.
		assertEquals("/" + DefenceState.UNHANDLE, last.getCmaeraID() + "/" + last.getState());

		// After cancelling, the queried list shows the camera's dispatch as CACEL.
		SDKAssistant.CancelPoliceService(USER, PASSWORD);
		assertEquals("YES", sdk.await(BroadcastType.B_CancelPoliceService_RESP));
		SDKAssistant.GetDevListPoliceState(USER, PASSWORD);
		assertEquals("YES", sdk.await(BroadcastType.B_DevPoliceServiceState_RESP));
		PolicdDefenceInfo first = new PolicdDefenceInfo();
		assertTrue(SDKPoliceDefenceEngine.getSDKPolicdDefenceInfoListNode(0, first));
		assertEquals(CAMERA + "/" + DefenceState.CACEL, first.getCmaeraID() + "/" + first.getState());
		// Deleting index 1 leaves one entry, the camera's, at index 0.
		SDKPoliceDefenceEngine.delSDKPolicdDefenceInfoList(1);
		assertTrue(SDKPoliceDefenceEngine.getSDKPolicdDefenceInfoListNode(0, first));
		assertEquals(1 + CAMERA, SDKPoliceDefenceEngine.getSDKPolicdDefenceInfoListLength() + first.getCmaeraID());

		// A wrong password answers NO and empties the dispatch list.
		SDKAssistant.GetDevListPoliceState(USER, "wrong");
		assertEquals("NO", sdk.await(BroadcastType.B_DevPoliceServiceState_RESP));
		assertEquals(0, SDKPoliceDefenceEngine.getSDKPolicdDefenceInfoListLength());
		sdk.stop();
	}

	@Test
	public void electricHandlerPollsAndAnswersTheSixRequests() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		// The start's B_CFGUpdate_REQ started the handler before the sign-in; the library works on
		// the server that the sign-in's reply set.
		sdk.until(() -> (StandInCloud.HOST + ":" + StandInCloud.WORK_PORT).equals(ShadowElectricDevice.session()[0] + ":"
				+ ShadowElectricDevice.session()[1]));
		// Each alarm keeps the current the meter held when the alarm was raised, while the state
		// reports the latest value: alarm 1 an hour ago at 12, alarm 2 two hours ago at 30, state
		// current 30.
		ShadowElectricDevice.Electric meter = ShadowElectricDevice.addDevice(METER);
		meter.put("ACurrent", 12, "temperature", 31, "signal", 4, "alarmTempA", 80);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String hourAgo = format.format(new Date(System.currentTimeMillis() - 3600000));
		meter.alarm(hourAgo, 1);
		meter.put("ACurrent", 30);
		meter.alarm(format.format(new Date(System.currentTimeMillis() - 7200000)), 2);
		// The camera must exist in the cloud before the bind request at 633 can succeed.
		StandInCloud.addDevice(CAMERA, SdkTestEnv.CAMERA);
		sdk.bind(METER, HHDeviceType.HHDeviceElectric);
		// Forces a poller pass now, which reads the alarms and thresholds checked below.
		nextPollerPass();

		send(BroadcastType.B_GetElectricDevState_REQ, BroadcastType.I_GetElectricDevState, METER);
		assertEquals("YES%" + METER, sdk.await(BroadcastType.B_GetElectricDevState_RESP));
		ElectricDeviceState state = GlobalArea.getElectricDeviceState();
		assertEquals(METER + "/30/31/4", state.getSmartID() + "/" + state.getAPhaseCurrent() + "/" + state.getTemperature() + "/"
				+ state.getElectricSignal());
		// The poller's pass: the alarm records of the last two days, then the thresholds.
		expect(sdk, BroadcastType.B_GetElectricDevAlarm_RESP, "YES%" + METER);
		// The start time is the newest alarm's time, the one an hour ago.
		assertEquals(hourAgo, GlobalArea.GetElectricDeviceStartTime(METER));
		for (ElectricDeviceMsgRecord record : GlobalArea.getElctricDeviceRecordList()) {
			assertEquals(record.getTime().equals(hourAgo) ? "1/12" : "2/30", record.getAlarmType() + "/" + record.getAPhaseCurrent());
		}
		expect(sdk, BroadcastType.B_GetPreAlarmShould_RESP, "YES%" + METER);
		assertEquals(80, GlobalArea.getPreAlarm_AlarmThreshold().getAlarmTempA());

		// Alarm queries take id%start%end; an unknown id answers NO%id.
		send(BroadcastType.B_GetElectricDevAlarm_REQ, BroadcastType.I_GetElectricDevAlarm, "NOBODY%" + hourAgo + "%"
				+ format.format(new Date()));
		expect(sdk, BroadcastType.B_GetElectricDevAlarm_RESP, "NO%NOBODY");
		// The name request takes id%name and renames the meter; an unknown id answers NO%id.
		send(BroadcastType.B_ElectricDevSetName_REQ, BroadcastType.I_ElectricDevSetName, METER + "%Kitchen");
		assertEquals("YES%" + METER, sdk.await(BroadcastType.B_ElectricDevSetName_RESP));
		assertEquals("Kitchen", meter.name());
		send(BroadcastType.B_ElectricDevSetName_REQ, BroadcastType.I_ElectricDevSetName, "NOBODY%Hall");
		assertEquals("NO%NOBODY", sdk.await(BroadcastType.B_ElectricDevSetName_RESP));
		// Binds the camera under the name Door, recorded in ShadowElectricDevice.cameras().
		send(BroadcastType.B_BindElectricDeviceCamera_REQ, BroadcastType.I_BindElectricDeviceCamera, CAMERA + "%Door");
		assertEquals("YES%" + CAMERA, sdk.await(BroadcastType.B_BindElectricDeviceCamera_RESP));
		assertEquals("Door", ShadowElectricDevice.cameras().get(CAMERA));
		send(BroadcastType.B_BindElectricDeviceCamera_REQ, BroadcastType.I_BindElectricDeviceCamera, "NOBODY%Door");
		assertEquals("NO%NOBODY", sdk.await(BroadcastType.B_BindElectricDeviceCamera_RESP));
		send(BroadcastType.B_ElectricDevSendMsg_REQ, BroadcastType.I_ElectricDevSendMsg, METER + "%hello");
		assertEquals("YES%" + METER, sdk.await(BroadcastType.B_ElectricDevSendMsg_RESP));
		assertTrue(meter.messages().contains("hello"));
		// A threshold request for an unknown id answers NO%id, skipping any poller replies in
		// between.
		send(BroadcastType.B_GetPreAlarmShould_REQ, BroadcastType.I_GetPreAlarmShould, "NOBODY");
		expect(sdk, BroadcastType.B_GetPreAlarmShould_RESP, "NO%NOBODY");
		sdk.stop();
	}

	@Test
	public void initResetDuringAPassLeavesOnePoller() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		sdk.bind(METER, HHDeviceType.HHDeviceElectric);
		nextPollerPass();
		Thread old = poller();
		// Waits until the poller is in a pass's pause between devices, the moment the reset has to
		// hit.
		SdkTestEnv.until(() -> old.getState() == Thread.State.TIMED_WAITING
				&& Arrays.toString(old.getStackTrace()).contains("MakeElectricDeviceList"));
		// The stop lands in the pass's pause between devices; the next broadcast starts polling again.
		Thread reset = new Thread(ElectricHandler::initElectricMode);
		reset.start();
		sdk.until(() -> !reset.isAlive());
		// The request broadcast restarts polling; the old thread must end and a new live thread
		// must take its field.
		send(BroadcastType.B_GetElectricDevState_REQ, BroadcastType.I_GetElectricDevState, METER);
		sdk.until(() -> !old.isAlive() && poller() != null && poller().isAlive());
		sdk.stop();
	}

	/**
	 * Starts the poller's next pass now, not in 30 s. It waits until the poller rests between
	 * passes first: an interrupt that lands inside a pass's own pause ends that pass early.
	 */
	private static void nextPollerPass() throws InterruptedException {
		// Resting between passes means a timed wait outside MakeElectricDeviceList; a wait inside
		// it is the pause between devices.
		SdkTestEnv.until(() -> {
			Thread poller = poller();
			return poller != null && poller.getState() == Thread.State.TIMED_WAITING
					&& !Arrays.toString(poller.getStackTrace()).contains("MakeElectricDeviceList");
		});
		// Interrupting the resting poller ends its wait and starts the next pass.
		new ElectricHandler().interruptElectricAlarmMsgThreadFun();
	}

	/**
	 * Reads ElectricHandler's ElectricAlarmMsgThread field; a reflection failure becomes an
	 * IllegalStateException.
	 */
	private static Thread poller() {
		try {
			return (Thread) field(ElectricHandler.class, "ElectricAlarmMsgThread");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Waits for this answer, passing over the poller's (a pass may fall just before and after the
	 * interrupt).
	 */
	private static void expect(SdkTestEnv sdk, String action, String payload) throws InterruptedException {
		// Discards each reply on this action until one carries the expected payload, since a
		// poller pass can answer the same action first.
		while (!payload.equals(sdk.await(action))) {
		}
	}

	/**
	 * key names the intent extra and msg is the %-joined payload the handler parses.
	 */
	private static void send(String action, String key, String msg) {
		SendBroadcast.getInstance().sendBroadcastAPI(action, key, msg);
	}
}
