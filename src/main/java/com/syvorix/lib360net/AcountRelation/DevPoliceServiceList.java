package com.syvorix.lib360net.AcountRelation;

import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.bean.DevListInfo;
import com.sellavio.common.PoliceServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static list of PoliceServiceInfo entries; every method locks synPoliceServiceInfo before
 * touching it.
 */
public class DevPoliceServiceList 
{
	private static final String TAG = "DevPoliceServiceList";
	private static List<PoliceServiceInfo> PoliceServiceInfoList = new ArrayList<PoliceServiceInfo>();
	private static String synPoliceServiceInfo = "PoliceServiceInfoSyn";
	
	/**
	 * Returns the shared list itself; changes made through it bypass the lock.
	 */
	public static List<PoliceServiceInfo> getPoliceServiceInfoList() {
		synchronized (synPoliceServiceInfo)
		{
			return PoliceServiceInfoList;
		}
	}

	public static PoliceServiceInfo getPoliceServiceInfoListNode(int index) 
	{
		PoliceServiceInfo tempNode = null;
		synchronized (synPoliceServiceInfo)
		{
			if (PoliceServiceInfoList != null && PoliceServiceInfoList.size() > index )  
			{
				tempNode = PoliceServiceInfoList.get(index);
			}

		}
		return tempNode;
	}
	
	/**
	 * Copies devid, devsn, state, target, tid and type of the entry at index into psi. Returns -1
	 * only for a null psi. Otherwise returns 0, even when index is out of range or the entry is
	 * null, and psi is then left unchanged.
	 */
	public static int getPoliceServiceInfoListNode(int index,PoliceServiceInfo psi) 
	{
		int ret = -1;
		if (psi == null )
		{
			UtilYF.Log(UtilYF.SeriousError, TAG,  UtilYF.getLineInfo() + "  ----------- psi is null");
		}
		else
		{
			synchronized (synPoliceServiceInfo)
			{
				if (PoliceServiceInfoList != null && PoliceServiceInfoList.size() > index 
						&& PoliceServiceInfoList.get(index) != null) 
				{
					psi.setDevid(PoliceServiceInfoList.get(index).getDevid());
					psi.setDevsn(PoliceServiceInfoList.get(index).getDevsn());
					psi.setState(PoliceServiceInfoList.get(index).getState());
					psi.setTarget(PoliceServiceInfoList.get(index).getTarget());
					psi.setTid(PoliceServiceInfoList.get(index).getTid());
					psi.setType(PoliceServiceInfoList.get(index).getType());
				}
				ret = 0;
			}
		}
		return ret;
	}

	public static int getPoliceServiceInfoListLength() 
	{
		int ret = 0;
		synchronized (synPoliceServiceInfo)
		{
			if (PoliceServiceInfoList != null )  
			{
				ret = PoliceServiceInfoList.size();
			}

		}
		return ret;
	}

	/**
	 * Adds a new PoliceServiceInfo filled from nodeDev by setPSI; a null nodeDev adds nothing and
	 * is logged.
	 */
	public static void setPoliceServiceInfoList(DevListInfo nodeDev) {
		synchronized (synPoliceServiceInfo)
		{
			if (PoliceServiceInfoList != null && nodeDev != null)
			{
				PoliceServiceInfo node = new PoliceServiceInfo();
				node.setPSI(nodeDev);
				PoliceServiceInfoList.add(node);
			}
			else
			{
				UtilYF.Log(UtilYF.SeriousError, TAG,  UtilYF.getLineInfo() + " PoliceServiceInfoList is null.");
			}
		}
	}
	
	/**
	 * Adds node itself, not a copy, so later changes to node show in the list. A null node is
	 * logged and skipped.
	 */
	public static void setPoliceServiceInfoList(PoliceServiceInfo node) {
		synchronized (synPoliceServiceInfo)
		{
			if (PoliceServiceInfoList != null && node != null)
			{
				PoliceServiceInfoList.add(node);
			}
			else
			{
				UtilYF.Log(UtilYF.SeriousError, TAG,  UtilYF.getLineInfo() + " PoliceServiceInfoList is null.");
			}
		}
	}


	// Always removes the head element; the index argument is not used.
	public static void delPoliceServiceInfoList(int index) 
	{
		synchronized (synPoliceServiceInfo)
		{
			if (PoliceServiceInfoList != null && PoliceServiceInfoList.size() > 0) 
			{
				PoliceServiceInfoList.remove(0);
			}
			else
			{
				UtilYF.Log(UtilYF.SeriousError, TAG,  UtilYF.getLineInfo() + " PoliceServiceInfoList is null.  PoliceServiceInfoList.size() " + PoliceServiceInfoList.size());
			}
		}
	}
	
	public static void cleanPoliceServiceInfoList() 
	{
		synchronized (synPoliceServiceInfo)
		{
			if (PoliceServiceInfoList != null )
			{
				int i = 0;
				int num = PoliceServiceInfoList.size();
				
				// Removes index 0 num times to empty the list; num is fixed first because each
				// removal shrinks it.
				for ( ; i < num; i ++)
				{
					PoliceServiceInfoList.remove(0);
				}
			}
		}
	}
}
