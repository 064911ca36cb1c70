/*
 * Parses an XML string into a list of maps, one map per Host element. Each map holds the text of
 * any requested tag names found after that Host start tag. A single shared instance is created on
 * the first getInstance call, and the public overload wraps the string in a stream for the private
 * parser.
 */
package com.taldaza.controlManager;

import com.syvorix.lib360net.Util.UtilYF;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLPare {
	private static final String TAG = "XMLPare";
	private static XMLPare Instances=null;
	public static XMLPare getInstance() {
		if(Instances==null)
		{
			Instances=new XMLPare();
		}
		return Instances;
	}
	
	/**
	 * Returns null, not an empty list, when parsing throws; the stack trace is printed and the
	 * exception goes no further.
	 */
	public List<Map> ParaseStunList(String xml,String... strings)
    {
        List<Map> list = null;
        InputStream is = new ByteArrayInputStream(xml.getBytes());
        try {
        	list = ParaseStunList(is,strings);
        } catch (XmlPullParserException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        }
        return list;
    }
	 
    private List<Map> ParaseStunList(InputStream is,String... strings) throws XmlPullParserException, IOException{
           List<Map> hostList = new ArrayList<Map>();
           XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
           // With namespace processing on, getName gives the local name without any prefix, so
           // requested names must omit prefixes.
           xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,true);
           xmlPullParser.setInput(is, "UTF-8");
           String value;
           // This first next() moves past START_DOCUMENT to the first real event.
           xmlPullParser.next();
           int eventType = xmlPullParser.getEventType();
           Map mapData = null;
           while (eventType != XmlPullParser.END_DOCUMENT) {
                   if(eventType == XmlPullParser.START_TAG) {// 开始元素事件
                   // Every Host start tag opens a new map and appends it at once, so later
                   // matching tags fill the most recent Host.
                   if(xmlPullParser.getName().equals("Host"))
                   {
                	   mapData = new HashMap<String, String>();
                	   hostList.add(mapData);
                   }
           if(eventType == XmlPullParser.END_TAG) {

            }
            else
           {
            	 // Example with strings ("Name") and input
            	 // <List><Host><Name>a</Name></Host><Host><Name>b</Name></Host></List>: the result
            	 // is two maps, {Name=a} and {Name=b}.
            	 for (int i = 0; i < strings.length; i++) {
            		 if(UtilYF.StringValidity("xx ", "Parase", xmlPullParser.getName()))
            	{
                       if (xmlPullParser.getName().equals(strings[i])) {
                    	   // Only text that directly follows the start tag is stored; an empty
                    	   // element, or one that opens with a child element, adds nothing.
                    	   if(xmlPullParser.next() == XmlPullParser.TEXT){
                               value = xmlPullParser.getText();
                               mapData.put(strings[i], value);
                       }
                }
            	}
            }  
           }
                   }
                eventType = xmlPullParser.next();
           }
           // If no Host element appears, the result is an empty list.
           return hostList;
    }
}
