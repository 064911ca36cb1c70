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

	public static PoliceServiceInfo getPoliceServiceInfoListNode(int node) 
	{
		PoliceServiceInfo tempNode = null;
		synchronized (synPoliceServiceInfo)
		{
			if (PoliceServiceInfoList != null && PoliceServiceInfoList.size() > node )  
			{
				tempNode = PoliceServiceInfoList.get(node);
			}

		}
		return tempNode;
	}
	
	/**
	 * Copies devid, devsn, state, target, tid and type of the entry at node into psi. Returns -1
	 * only for a null psi. Otherwise returns 0, even when node is out of range or the entry is
	 * null, and psi is then left unchanged.
	 */
	public static int getPoliceServiceInfoListNode(int node,PoliceServiceInfo psi) 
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
				if (PoliceServiceInfoList != null && PoliceServiceInfoList.size() > node 
						&& PoliceServiceInfoList.get(node) != null) 
				{
					psi.setDevid(PoliceServiceInfoList.get(node).getDevid());
					psi.setDevsn(PoliceServiceInfoList.get(node).getDevsn());
					psi.setState(PoliceServiceInfoList.get(node).getState());
					psi.setTarget(PoliceServiceInfoList.get(node).getTarget());
					psi.setTid(PoliceServiceInfoList.get(node).getTid());
					psi.setType(PoliceServiceInfoList.get(node).getType());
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
	 * Adds node0 itself, not a copy, so later changes to node0 show in the list. A null node0 is
	 * logged and skipped.
	 */
	public static void setPoliceServiceInfoList(PoliceServiceInfo node0) {
		synchronized (synPoliceServiceInfo)
		{
			if (PoliceServiceInfoList != null && node0 != null)
			{
				PoliceServiceInfoList.add(node0);
			}
			else
			{
				UtilYF.Log(UtilYF.SeriousError, TAG,  UtilYF.getLineInfo() + " PoliceServiceInfoList is null.");
			}
		}
	}


	// Always removes the head element; the index argument is not used.
	public static void delPoliceServiceInfoList(int node) 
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
