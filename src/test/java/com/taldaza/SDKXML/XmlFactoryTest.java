/*
 * Checks that XmlFactory's message builders produce XML that a pull parser reads back with the
 * expected attributes, including escaped characters in names. The helper flattens each matching
 * element's attributes into name, value pairs so a whole element compares as one list.
 */
package com.taldaza.SDKXML;

import static org.junit.Assert.*;

import android.util.Xml;

import com.sellavio.SDKInterface.AlarmPlan;
import com.sellavio.SDKInterface.AlarmZones;
import com.taldaza.sdkData.MirrorInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class XmlFactoryTest {
	private final XmlFactory factory = XmlFactory.getInstance();

	/** Parses xml and returns each element named tag as {attribute, value, ...}. */
	private static List<List<String>> elements(String xml, String tag) throws Exception {
		// Walks every parse event up to the end of the document; each matching start tag, nested
		// or repeated, adds its own entry in document order.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		List<List<String>> found = new ArrayList<List<String>>();
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.START_TAG && parser.getName().equals(tag)) {
				List<String> attrs = new ArrayList<String>();
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					attrs.add(parser.getAttributeName(i));
					attrs.add(parser.getAttributeValue(i));
				}
				found.add(attrs);
			}
		}
		return found;
	}

	/**
	 * Zones with a fixed action, delay and type, so only ID and name vary; X and Y are left unset.
	 */
	private static AlarmZones zone(String id, String name) {
		AlarmZones z = new AlarmZones();
		z.setZoneID(id);
		z.setZoneName(name);
		z.setZoneAction("41990");
		z.setZoneDelay(10);
		z.setZoneType(2);
		return z;
	}

	@Test
	public void zoneAndPlanListsAreWellFormed() throws Exception {
		List<AlarmZones> zones = new ArrayList<AlarmZones>(Arrays.asList(zone("41000001", "hall & door")));
		String xml = factory.CreatZonesListXml(zones, zone("50FFAB12", "smoke \"A\""));
		List<List<String>> read = elements(xml, "ZONE");
		assertEquals(2, read.size());
		// Unset X and Y come out as -1, and the ampersand in the name survives the round trip.
		assertEquals(Arrays.asList("ZID", "41000001", "NAME", "hall & door", "ZONEACTION", "41990", "DELAY", "10",
				"ZONETYPE", "2", "X", "-1", "Y", "-1"), read.get(0));
		// Index 3 is the NAME value; the quote marks in the added zone read back intact.
		assertEquals("smoke \"A\"", read.get(1).get(3));
		// Index 5 is the value of the Message element's third attribute.
		assertEquals("MSG_SET_PARAM_V2_REQ", elements(xml, "Message").get(0).get(5));

		// the smart ID given is left out of the new list
		zones.add(zone("50FFAB12", "smoke"));
		read = elements(factory.CreatZonesListXml(zones, "41000001"), "ZONE");
		assertEquals(1, read.size());
		assertEquals("50FFAB12", read.get(0).get(1));

		AlarmPlan plan = new AlarmPlan();
		plan.setAlarmState(1);
		plan.setStartAlarmTime("20:00");
		plan.setEndAlarmTime("06:00");
		plan.setRecycle(127);
		// The plan's alarm state is written as ACTION, followed by the times and the recycle
		// value.
		assertEquals(Arrays.asList("ACTION", "1", "START", "20:00", "END", "06:00", "RECYCLE", "127"),
				elements(factory.CreatAlarmListXml(Arrays.asList(plan)), "PLAN").get(0));
	}

	@Test
	public void mirrorSettingCarriesTheImageValues() throws Exception {
		MirrorInfo mirror = new MirrorInfo();
		mirror.setMirror(1);
		mirror.setSaturation(60);
		mirror.setContrast(70);
		mirror.setSharpness(80);
		mirror.setHue(50);
		// After MIRROR, saturation, contrast, sharpness and hue map to B, C, S and H in that
		// order.
		assertEquals(Arrays.asList("MIRROR", "1", "B", "60", "C", "70", "S", "80", "H", "50"),
				elements(factory.CreatMirrorSeting(mirror), "IMAGE").get(0));
	}
}
