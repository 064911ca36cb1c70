/*
 * Keeps one process-wide list of arbitrary objects behind a single lock and uses it as a first-in,
 * first-out queue. setObjectList appends at the tail and delObjectList drops the head, while
 * readers get the length, one element, or the list itself.
 */
package com.NorbeNix;

import com.syvorix.lib360net.Util.UtilYF;

import java.util.ArrayList;
import java.util.List;

public class TempletJavaList 
{
	private static final String TAG = "Object";
	private static List<Object> ObjectList = new ArrayList<Object>();
	private static String synObject = "ObjectSyn";
	
	/**
	 * Returns the live list, not a copy; the lock covers only reading the reference, so what
	 * callers then do with it happens outside synObject.
	 */
	public static List<Object> getObjectList() {
		synchronized (synObject)
		{
			return ObjectList;
		}
	}

	/**
	 * Returns null for an index at or past the end instead of throwing; index must not be
	 * negative.
	 */
	private static Object getObjectListNode(int index) 
	{
		Object nodeObject = null;
		synchronized (synObject)
		{
			if (ObjectList != null && ObjectList.size() > index )  nodeObject = ObjectList.get(index);
			return nodeObject;
		}
	}
	
	/**
	 * Only checks and reads nothing. With size 2, index 1 and a non-null mObject give true, while
	 * index 2 gives false.
	 */
	public static boolean getObjectListNode(int index, Object mObject) {
		int ret = -1;
		synchronized (synObject)
		{
			if (ObjectList != null && ObjectList.size() > index && mObject != null) 
			{
				ret = 0;
			}
			else
			{
				UtilYF.Log(UtilYF.SeriousError, TAG,  UtilYF.getLineInfo() + " -----------     mObject is null   ");
			}
			
			return ret==0?true:false;
		}
	}

	public static int getObjectListLength() 
	{
		int ret = 0;
		synchronized (synObject)
		{
			if (ObjectList != null )
			{ 
				ret = ObjectList.size();
			}
			
			return ret;
		}
	}

	public static void setObjectList(Object object) {
		synchronized (synObject)
		{
			if (ObjectList != null && object != null)
			{
				ObjectList.add(object);
			}
			else
			{
				UtilYF.Log(UtilYF.SeriousError, TAG,  UtilYF.getLineInfo() + " ObjectList is null.");
			}
		}
	}


	// Always removes the head element; the index argument is not used.
	public static void delObjectList(int index) 
	{
		synchronized (synObject)
		{
			if (ObjectList != null && ObjectList.size() > 0) 
			{
				ObjectList.remove(0);
			}
			else
			{
				UtilYF.Log(UtilYF.SeriousError, TAG,  UtilYF.getLineInfo() + " ObjectList is null.  ObjectList.size() " + ObjectList.size());
			}
		}
	}
	
	/**
	 * Takes the size once, then removes the head that many times, so a list of 3 gets three
	 * removals and ends empty.
	 */
	public static void cleanObjectList() 
	{
		synchronized (synObject)
		{
			if (ObjectList != null )
			{
				int i = 0;
				int num = ObjectList.size();
				
				for ( ; i < num; i ++)
				{
					ObjectList.remove(0);
				}
			}
		}
	}
	
}
