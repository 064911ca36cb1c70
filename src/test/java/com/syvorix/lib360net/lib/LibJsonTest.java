/*
 * Feeds LibJson reply strings and checks the static state its parsers fill in DevPoliceServiceList
 * and YFData.
 */
package com.syvorix.lib360net.lib;

import static org.junit.Assert.*;

import com.syvorix.lib360net.AcountRelation.DevPoliceServiceList;
import com.syvorix.lib360net.Data.YFData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native library's replies that LibJson parses (server info: EnvNetTest). */
@RunWith(RobolectricTestRunner.class)
public class LibJsonTest {

	@Test
	public void policeListKeepsOnlyPoliceServiceEntries() throws Exception {
		// The list is static, so it is emptied first to count only this parse.
		DevPoliceServiceList.cleanPoliceServiceInfoList();
		LibJson.getInstance().jsonParePoliceList("[{\"type\":110,\"devid\":\"VS-1\",\"devsn\":\"sn1\",\"tid\":3,\"target\":\"110\",\"state\":1},"
				+ "{\"type\":119,\"devid\":\"VS-2\",\"devsn\":\"sn2\",\"tid\":4,\"target\":\"119\",\"state\":0}]");
		// Of the two entries, only the one with type 110 is kept.
		assertEquals(1, DevPoliceServiceList.getPoliceServiceInfoListLength());
		assertEquals("VS-1/3/1", DevPoliceServiceList.getPoliceServiceInfoListNode(0).getDevid() + "/"
				+ DevPoliceServiceList.getPoliceServiceInfoListNode(0).getTid() + "/" + DevPoliceServiceList.getPoliceServiceInfoListNode(0).getState());
	}

	@Test
	public void backUpdateTimeKeepsTheTimeAndItsId() {
		// The reply nests updateTime and id under QueryUpdateTime, and both end up in YFData
		// statics.
		LibJson.getInstance().pareBackUpdateTime("{\"QueryUpdateTime\" : {\"updateTime\":\"2016-11-01 10:00:00\",\"id\":42} }");
		assertEquals("2016-11-01 10:00:00", YFData.backDataBackTime);
		assertEquals(42, YFData.backUpdateTimeId);
	}
}
