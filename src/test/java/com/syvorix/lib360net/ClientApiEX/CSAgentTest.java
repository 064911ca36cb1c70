/*
 * Robolectric tests of CSAgent's client-support calls: the alarm log, invite codes and device
 * shares. Each test starts SdkTestEnv, waits until ShadowClientSupportSvr holds a session, seeds
 * the server and then calls CSAgent. A call returns -1 when it refuses its arguments without
 * sending; otherwise the outcome arrives as a broadcast whose payload starts with YES or NO. The
 * results are then read back by index through CSAgent's count and node getters, and
 * ClientSupportSvr.InitJniSysteamParam switches the signed-in user between owner and friend.
 */
package com.syvorix.lib360net.ClientApiEX;

import static com.taldaza.sdkinterface.SdkTestEnv.PASSWORD;
import static com.taldaza.sdkinterface.SdkTestEnv.USER;
import static org.junit.Assert.assertEquals;

import com.sellavio.common.AlarmLogInfo;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.DeviceInfoResp;
import com.sellavio.common.DeviceShareInfo;
import com.sellavio.common.GlobalArea;
import com.syvorix.lib360net.net.StandInCloud;
import com.taldaza.sdkinterface.SdkTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The client-support server through CSAgent: the alarm log, invite codes and shares. */
@RunWith(RobolectricTestRunner.class)
public class CSAgentTest {
	private static final String CAMERA = "VS-360-2015102800002";
	private static final String FRIEND = "13800000002";

	@Test
	public void alarmLogIsReadBackNodeByNode() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		sdk.until(() -> ShadowClientSupportSvr.session() != null);
		// Two log entries a day apart; only the later one is after the queried time.
		ShadowClientSupportSvr.alarmLog(CAMERA, "2016-10-10 09:00:00", "disarm", 0, 1);
		ShadowClientSupportSvr.alarmLog(CAMERA, "2016-10-11 08:30:00", "arm", 1, 2);
		assertEquals(-1, CSAgent.GetAlarmLog(null, 0));
		// Querying from 2016-10-10 10:00:00 returns only the second entry, so the reply is YES%0%1
		// and the count is 1.
		assertEquals(0, CSAgent.GetAlarmLog("2016-10-10 10:00:00", 0));
		assertEquals("YES%0%1", sdk.await(BroadcastType.B_GetAlarmLog_RESP));
		assertEquals(1, CSAgent.GetAlarmLogCount());
		AlarmLogInfo log = CSAgent.GetAlarmLogNode(0);
		assertEquals("arm/1/2", log.getOperate() + "/" + log.getEi() + "/" + log.getDi());
		// An unparseable time still reaches the server, which answers NO%0%-1.
		CSAgent.GetAlarmLog("yesterday", 0);
		assertEquals("NO%0%-1", sdk.await(BroadcastType.B_GetAlarmLog_RESP));
		sdk.stop();
	}

	@Test
	public void anInviteCodeSharesADeviceWithAnotherUser() throws Exception {
		SdkTestEnv sdk = SdkTestEnv.start();
		sdk.until(() -> ShadowClientSupportSvr.session() != null);
		StandInCloud.addDevice(CAMERA, SdkTestEnv.CAMERA).put("LOCATION", "VALUE", "Gate");
		StandInCloud.addAccount(FRIEND, "pw2");
		// A null device id is refused locally; an unknown id reaches the server and answers
		// NO%id%-1.
		assertEquals(-1, CSAgent.GetInviteCode(null, 8));
		CSAgent.GetInviteCode("VS-360-2015102800009", 8);
		assertEquals("NO%VS-360-2015102800009%-1", sdk.await(BroadcastType.B_GetInviteCode_RESP));
		CSAgent.GetInviteCode(CAMERA, 8);
		// A successful reply splits into YES, the device id and the code the friend commits.
		String[] reply = sdk.await(BroadcastType.B_GetInviteCode_RESP).split("%");
		assertEquals("YES/" + CAMERA, reply[0] + "/" + reply[1]);

		// The friend signs in on their phone and takes the code, once.
		ClientSupportSvr.InitJniSysteamParam(StandInCloud.HOST, StandInCloud.WORK_PORT, FRIEND, "pw2", GlobalArea.getPhoneID());
		// An empty code is refused locally with -1.
		assertEquals(-1, CSAgent.CommitInviteCode(""));
		CSAgent.CommitInviteCode(reply[2]);
		// The first commit succeeds; the second, with the same code, answers NO%-1.
		assertEquals("YES%0", sdk.await(BroadcastType.B_CommitInviteCode_RESP));
		CSAgent.CommitInviteCode(reply[2]);
		assertEquals("NO%-1", sdk.await(BroadcastType.B_CommitInviteCode_RESP));
		assertEquals(1, CSAgent.GetSharedDeviceCount());
		DeviceInfoResp shared = CSAgent.GetSharedDeviceNode(0);
		// The shared device carries the name taken from the LOCATION value set at 743 and names
		// the owner as its user.
		assertEquals(CAMERA + "/Gate/" + SdkTestEnv.CAMERA + "/" + USER, shared.getDevID() + "/" + shared.getDevName() + "/"
				+ shared.getType() + "/" + shared.getUsr());

		// The owner sees the share, changes its permission and ends it.
		ClientSupportSvr.InitJniSysteamParam(StandInCloud.HOST, StandInCloud.WORK_PORT, USER, PASSWORD, GlobalArea.getPhoneID());
		CSAgent.QueryShareInfo();
		assertEquals("YES%1", sdk.await(BroadcastType.B_QueryShareInfo_RESP));
		DeviceShareInfo share = CSAgent.GetShareInfoNode(0);
		assertEquals(CAMERA + "/" + FRIEND + "/8", share.getDevID() + "/" + share.getUser() + "/" + share.getPermission());
		int id = share.getId();
		// The permission change is checked by querying the shares again.
		CSAgent.UpdateSharePermission(id, 4);
		assertEquals("YES%0", sdk.await(BroadcastType.B_UpdatePermission_RESP));
		CSAgent.QueryShareInfo();
		sdk.await(BroadcastType.B_QueryShareInfo_RESP);
		assertEquals(4, CSAgent.GetShareInfoNode(0).getPermission());
		CSAgent.DelShareInfo(id);
		assertEquals("YES%0", sdk.await(BroadcastType.B_DelShareInfo_RESP));
		// Deleting the same share a second time answers NO%-1.
		CSAgent.DelShareInfo(id);
		assertEquals("NO%-1", sdk.await(BroadcastType.B_DelShareInfo_RESP));
		sdk.stop();
	}
}
