/*
 * Builds the XML request strings of type MSG_SET_PARAM_V2_REQ that set device parameters: image
 * settings, location name, alarm zones, alarm plans, record plans and Wi-Fi. Each public method
 * first builds a body fragment, often by joining one element per list item. It then wraps that
 * fragment in the same envelope: the XML declaration, a Message carrying a CID, an empty PUC_ID
 * and the open/close tag pair for its section. Every method draws the CID from one shared static
 * counter. All fields are static, so the instance returned by getInstance holds no state of its
 * own.
 */
package com.taldaza.SDKXML;

import com.syvorix.lib360net.Util.UtilYF;
import com.taldaza.sdkData.MirrorInfo;
import com.sellavio.SDKInterface.AlarmPlan;
import com.sellavio.SDKInterface.AlarmZones;
import com.sellavio.SDKInterface.RecordPlan;

import java.util.List;

public class XmlFactory {

	private static XmlFactory mFactory = null;
	private static String tag = "XmlFactory";

	/**
	 * The shared message counter starts at 10 and is post-incremented by every Creat method, so
	 * the first request built gets CID 10 and the next one 11, whichever method builds it.
	 */
	private static int cid = 10;

	/**
	 * This empty PUC_ID element goes into every request, ahead of the section tags.
	 */
	private static String pucIDTag = "<PUC_ID></PUC_ID>";

	/**
	 * Each opening string is paired with the closing string of the same name plus a trailing
	 * underscore; a body must go between the two of a pair to keep the nesting valid.
	 */
	private static String videoTag = "<Message><MEDIA><VIDEO>";
	private static String videoTag_ = "</VIDEO></MEDIA></Message>";
	private static String zonesTag = "<Message><SYSTEM><ZONES>";
	private static String zonesTag_ = "</ZONES></SYSTEM></Message>";
	private static String deviceNameTag = "<Message><SYSTEM>";
	private static String deviceNamTag_ = "</SYSTEM></Message>";
	private static String recplansTag = "<Message><SYSTEM><RECPLANS>";
	private static String recplansTag_ = "</RECPLANS></SYSTEM></Message>";
	private static String alarmPlansTag = "<Message><SYSTEM><PLANS>";
	private static String alarmPlansTag_ = "</PLANS></SYSTEM></Message>";

	private static String netTag = "<Message><NET>";
	private static String netTag_ = "</NET></Message>";

	/**
	 * Lazily creates the single instance on the first call and returns that same instance on every
	 * later call.
	 */
	public static XmlFactory getInstance() {
		if (null == mFactory) {
			mFactory = new XmlFactory();
		}
		return mFactory;
	}

	/**
	 * Attribute B carries getSaturation, C getContrast, S getSharpness and H getHue; none of these
	 * values pass through escape.
	 */
	public String CreatMirrorSeting(MirrorInfo mirrorInfo) {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<Message CID=\"" + (cid++) + "\" Verison=\"2.0.0\" MsgType=\"MSG_SET_PARAM_V2_REQ\"><DSW_BODY>"
				+ pucIDTag + videoTag + "<IMAGE MIRROR=\"" + mirrorInfo.getMirror() +
				"\" B=\"" + mirrorInfo.getSaturation() +
				"\" C=\"" + mirrorInfo.getContrast() +
				"\" S=\"" + mirrorInfo.getSharpness() +
				"\" H=\"" + mirrorInfo.getHue() +
				"\" />" + videoTag_ + "</DSW_BODY></Message>";
		return xml;
	}

	/**
	 * The name is escaped because it goes inside the quoted VALUE attribute; a null name gives a
	 * null from escape, which Java concatenation writes as the text "null".
	 */
	public String CreatDeviceName(String DeviceName) {
		String safeName = escape(DeviceName);
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<Message CID=\"" + (cid++) + "\" Verison=\"2.0.0\" MsgType=\"MSG_SET_PARAM_V2_REQ\"><DSW_BODY>"
				+ pucIDTag + deviceNameTag + "<LOCATION VALUE=\"" + safeName + "\"/>" + deviceNamTag_ + "</DSW_BODY></Message>";
		return xml;
	}

	/**
	 * Escapes XML special characters so the text stays inside its quoted attribute.
	 */
	private static String escape(String text) {
		// The ampersand must be replaced first, otherwise the ampersands added by the later
		// replacements would be escaped again: "a<b" becomes "a&lt;b" here, but would become
		// "a&amp;lt;b" if the order were reversed.
		return text == null ? null : text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Only NAME is escaped, and X and Y are always written as -1 whatever the zone holds.
	 */
	private String createZoneXML(AlarmZones zone) {
		return "<ZONE ZID=\"" + zone.getZoneID() +
				"\" NAME=\""+ escape(zone.getZoneName()) +
				"\" ZONEACTION=\""+ zone.getZoneAction() +
				"\" DELAY=\""+ zone.getZoneDelay() +
				"\" ZONETYPE=\""+ zone.getZoneType() +
				"\" X=\"-1\""+
				" Y=\"-1\""+
				" />";
	}

	/**
	 * Sends the whole zone list with addZone appended as the last ZONE, so the device receives the
	 * full set and not only the new zone.
	 */
	public String CreatZonesListXml(List<AlarmZones> zones, AlarmZones addZone) {
		String zoneXML = "";
		for (int i = 0; i < zones.size(); i++) {
			zoneXML += createZoneXML(zones.get(i));
		}
		zoneXML += createZoneXML(addZone);
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<Message CID=\"" + (cid++) + "\" Verison=\"2.0.0\" MsgType=\"MSG_SET_PARAM_V2_REQ\"><DSW_BODY>"
				+ pucIDTag + zonesTag + zoneXML + zonesTag_ + "</DSW_BODY></Message>";
		return xml;
	}
	
	/**
	 * Leaves out every zone whose ID equals smartID, so duplicates are all dropped. Each zone
	 * needs a non-null ID, because equals is called on it. An empty list, or one in which every
	 * zone matches, gives an empty ZONES element.
	 */
	public String CreatZonesListXml(List<AlarmZones> zones, String smartID) {
		String zoneXML = "";
		for (int i = 0; i < zones.size(); i++) {
			if (zones.get(i).getZoneID().equals(smartID)) {
				UtilYF.Log(UtilYF.KeyProcess, tag,  UtilYF.getLineInfo() + " delete samrt Device samrtID  " +smartID);
			} else {
				zoneXML += createZoneXML(zones.get(i));
			}
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<Message CID=\"" + (cid++) + "\" Verison=\"2.0.0\" MsgType=\"MSG_SET_PARAM_V2_REQ\"><DSW_BODY>"
				+ pucIDTag + zonesTag + zoneXML + zonesTag_ + "</DSW_BODY></Message>";
		return xml;
	}

	/**
	 * Sends the zones as given, in list order; an empty list gives an empty ZONES element.
	 */
	public String CreatZonesListXml(List<AlarmZones> zones) {
		String zoneXML = "";
		for (int i = 0; i < zones.size(); i++) {
			zoneXML += createZoneXML(zones.get(i));
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<Message CID=\"" + (cid++) + "\" Verison=\"2.0.0\" MsgType=\"MSG_SET_PARAM_V2_REQ\"><DSW_BODY>"
				+ pucIDTag + zonesTag + zoneXML + zonesTag_ + "</DSW_BODY></Message>";
		return xml;
	}


	/**
	 * ACTION is filled from getAlarmState, and START, END and RECYCLE from the plan's time and
	 * recycle getters.
	 */
	private String createAlarmXML(AlarmPlan plan) {
		return  "<PLAN ACTION=\"" + plan.getAlarmState() +
				"\" START=\""+ plan.getStartAlarmTime() +
				"\" END=\""+ plan.getEndAlarmTime() +
				"\" RECYCLE=\""+ plan.getRecycle() +
				"\" />";
	}

	/**
	 * Joins one PLAN element per plan in list order; an empty list gives an empty PLANS section.
	 */
	public String CreatAlarmListXml(List<AlarmPlan> plans) {
		String planXML = "";
		for (int i = 0; i < plans.size(); i++) {
			planXML += createAlarmXML(plans.get(i));
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<Message CID=\"" + (cid++) + "\" Verison=\"2.0.0\" MsgType=\"MSG_SET_PARAM_V2_REQ\"><DSW_BODY>"
				+ pucIDTag + alarmPlansTag + planXML + alarmPlansTag_ + "</DSW_BODY></Message>";
		return xml;
	}

	/**
	 * Unlike PLAN, RECPLAN has no ACTION attribute, only START, END and RECYCLE.
	 */
	private String createRecordXML(RecordPlan plan) {
		return "<RECPLAN START=\"" + plan.getStartAlarmTime() +
				"\" END=\""+ plan.getEndAlarmTime() +
				"\" RECYCLE=\""+ plan.getRecycle() +
				"\"/>";
	}

	/**
	 * Joins one RECPLAN element per plan in list order; an empty list gives an empty RECPLANS
	 * section.
	 */
	public String CreatRecordListXml(List<RecordPlan> plans) {
		String planXML = "";
		for (int i = 0; i < plans.size(); i++) {
			planXML += createRecordXML(plans.get(i));
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<Message CID=\"" + (cid++) + "\" Verison=\"2.0.0\" MsgType=\"MSG_SET_PARAM_V2_REQ\"><DSW_BODY>"
				+ pucIDTag + recplansTag + planXML + recplansTag_ + "</DSW_BODY></Message>";
		return xml;
	}

	/**
	 * SSID and password are escaped because they are free text inside quoted attributes; EN,
	 * SECURITYTYPE and ISHEX are written as constants, and IP, MAC and SIGNAL are left empty.
	 */
	public String CreatAnxinWifi(String ssid, String wifiPassword) {
		String wifiXml = "<WIFI EN=\"1\"  SSID=\"" + escape(ssid) +
				"\"  PASSW=\"" + escape(wifiPassword) +
				"\"  SECURITYTYPE=\"1\"  ISHEX=\"0\"  IP=\"\"  MAC=\"\"  SIGNAL=\"\" />";
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<Message CID=\"" + (cid++) + "\" Verison=\"2.0.0\" MsgType=\"MSG_SET_PARAM_V2_REQ\"><DSW_BODY>"
				+ pucIDTag + netTag + wifiXml + netTag_ + "</DSW_BODY></Message>";
		return xml;
	}

}
