/*
 * Keeps a process-wide queue of RFBPThread download jobs in one static list, with every read and
 * write of it serialized on the synRFBPThread lock. A job is added by addDownloadAlarmFile in the
 * UNRun state, launched by StartDownloadThread, asked to end by StopDownloadAlarmFile or
 * interuptedDownloadThreadList, and removed by DelDownloadThread once its session has returned. An
 * entry that ended with error code -1 is replaced there by a fresh copy so it runs again. Nothing
 * in the class launches or reaps jobs on its own, so StartDownloadThread and DelDownloadThread
 * must be called for queued and finished jobs to move on.
 */
package com.syvorix.lib360net.ResumeFromBreakPoint;

import com.syvorix.lib360net.Util.UtilYF;

import java.util.ArrayList;
import java.util.List;

public class RFBPList {
    private static final String TAG = "RFBPList";
    private static List<RFBPThread> RFBPThreadList = new ArrayList<>();
    /**
     * Lock object for every method that touches RFBPThreadList; the list is a plain ArrayList, so
     * this lock is its only guard.
     */
    private static String synRFBPThread = "RFBPThreadSyn";

    /**
     * Hands out the live list itself, not a copy, so anything a caller does with it after this
     * returns happens outside the lock.
     */
    public static List<RFBPThread> getRFBPThreadList() {
        synchronized (synRFBPThread) {
            return RFBPThreadList;
        }
    }

    /**
     * Returns the entry at index i, or null when i is at or past the end; i must not be negative,
     * since only the upper bound is checked before ArrayList.get.
     */
    private static RFBPThread getRFBPThreadListNode(int i) {
        RFBPThread mRFBPThread;
        synchronized (synRFBPThread) {
            mRFBPThread = null;
            if (!(RFBPThreadList == null || RFBPThreadList.size() <= i)) {
                mRFBPThread = RFBPThreadList.get(i);
            }
        }
        return mRFBPThread;
    }

    /**
     * Only checks its arguments: returns true when i is below the list size and mThread is
     * non-null, and logs a serious error otherwise; it neither stores mThread nor reads the entry
     * at i.
     */
    public static boolean getRFBPThreadListNode(int i, RFBPThread mRFBPThread) {
        boolean bret;
        synchronized (synRFBPThread) {
            bret = false;
            if (RFBPThreadList == null || RFBPThreadList.size() <= i || mRFBPThread == null) {
                UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " -----------     mRFBPThread is null   ");
            } else {
                bret = true;
            }
        }
        return bret;
    }

    public static int getRFBPThreadListLength() {
        synchronized (synRFBPThread) {
            if (RFBPThreadList != null) {
                return RFBPThreadList.size();
            }
            return 0;
        }
    }

    /**
     * Appends under the lock; a null thread is logged and dropped, and no duplicate check is made,
     * so the same job can be queued twice.
     */
    public static void setRFBPThreadList(RFBPThread mThread) {
        synchronized (synRFBPThread) {
            if (RFBPThreadList == null || mThread == null) {
                UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " RFBPThreadList is null.");
            } else {
                RFBPThreadList.add(mThread);
            }
        }
    }

    /**
     * Removes by position; an index at or past the size is logged instead, and nothing is removed.
     */
    public static void delRFBPThreadList(int i) {
        synchronized (synRFBPThread) {
            if (RFBPThreadList == null || RFBPThreadList.size() <= i) {
                UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " RFBPThreadList is null.  RFBPThreadList.size() " + RFBPThreadList.size());
            } else {
                RFBPThreadList.remove(i);
            }
        }
    }

    /**
     * Removes only the first entry whose devID and alarmTime both match, whatever its file type,
     * and does not stop that entry's thread, so a running session keeps going after removal.
     */
    public static int delRFBPThreadList(String devID, String alarmTime) {
        int i=0;
        int nret = -1;
        if (UtilYF.StringValidity(TAG, TAG, devID,alarmTime)){
            synchronized (synRFBPThread) {
                if (RFBPThreadList == null) {
                    UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " RFBPThreadList is null.");
                } else {
                    for (i=0;i < RFBPThreadList.size();i++){
                        if (RFBPThreadList.get(i) != null && RFBPThreadList.get(i).getDevID().equals(devID) && RFBPThreadList.get(i).getAlarmTime().equals(alarmTime)){
                            RFBPThreadList.remove(i);
                            break;
                        }

                    }
                }
            }
        }
        return nret;
    }

    /**
     * Empties the list by removing index 0 once per original element, so with 3 entries it removes
     * 3 times and ends empty; no thread is stopped.
     */
    public static void cleanRFBPThreadList() {
        synchronized (synRFBPThread) {
            if (RFBPThreadList != null && RFBPThreadList.size() > 0) {
                int len = RFBPThreadList.size();
                for (int i = 0; i < len; i++) {
                    RFBPThreadList.remove(0);
                }
            }
        }
    }

    /**
     * Builds and initializes the job outside the lock, so it is queued in UNRun with an unstarted
     * Thread, then appends it. Returns 0 once queued and -1 when StringValidity rejects devID or
     * alarmTime; the job only runs after StartDownloadThread.
     */
    public static int addDownloadAlarmFile(String devID, String alarmTime, int FileType) {
        int nret = -1;
        if (UtilYF.StringValidity(TAG, TAG, devID, alarmTime)) {
            RFBPThread mThread = new RFBPThread();
            mThread.setDevID(devID);
            mThread.setAlarmTime(alarmTime);
            mThread.setFileType(FileType);
            mThread.initRFBPThread();
            UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + " dev  " + mThread.getDevID() + "errorid "
                    + mThread.getErrcode() + "  runstate " + mThread.getRunState());
            setRFBPThreadList(mThread);
            nret = 0;
        }
        return nret;
    }

    /**
     * Unlike delRFBPThreadList, the match also needs the same fileType. The first match is only
     * asked to stop and stays in the list until DelDownloadThread removes it after its session
     * returns. Returns 0 on a match, -1 otherwise.
     */
    public static int StopDownloadAlarmFile(String devID, String alarmTime, int FileType) {
        int i=0;
        int nret = -1;
        if (UtilYF.StringValidity(TAG, TAG, devID,alarmTime)){
            synchronized (synRFBPThread) {
                if (RFBPThreadList == null) {
                    UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " RFBPThreadList is null.");
                } else {
                    for (i=0;i < RFBPThreadList.size();i++){
                        if (RFBPThreadList.get(i) != null && RFBPThreadList.get(i).getDevID().equals(devID) && RFBPThreadList.get(i).getAlarmTime().equals(alarmTime) && RFBPThreadList.get(i).getFileType() == FileType){
                            RFBPThreadList.get(i).stop();
                            nret = 0;
                            break;
                        }

                    }
                }
            }
        }
        return nret;
    }

    /**
     * Starts every entry still in UNRun. Returns 0 if at least one entry was started, else -1.
     */
    public static int StartDownloadThread() {
        int nret = -1;
        synchronized (synRFBPThread) {
            if (RFBPThreadList == null) {
                UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " RFBPThreadList is null.");
                return nret;
            }
            for (int i = 0; i < RFBPThreadList.size(); i++) {
                if (RFBPThreadList.get(i).isShouldStart()) {
                    nret = 0;
                    RFBPThreadList.get(i).start();
                }
            }
            return nret;
        }
    }

    /**
     * Removes each entry whose state is neither UNRun nor Runing and returns how many were
     * removed. An entry that ended with error code -1 is first copied into a new UNRun entry
     * appended at the end, so the next StartDownloadThread runs it again.
     */
    public static int DelDownloadThread() {
        int nret = 0;
        synchronized (synRFBPThread) {
            if (RFBPThreadList == null) {
                UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " RFBPThreadList is null.");
                return nret;
            }
            int num = RFBPThreadList.size();
            // num is the count of entries still to check; it drops on a plain removal but stays
            // the same when a replacement was appended, since the list length is unchanged then.
            boolean shrinks = true;
            int i = 0;
            while (i < num) {
                shrinks = true;
                if (RFBPThreadList.get(i).isShouldExit()) {
                    if (RFBPThreadList.get(i).isShouldReCreate()) {
                        RFBPThread mThread = new RFBPThread();
                        mThread.onCreateThrad(RFBPThreadList.get(i));
                        mThread.initRFBPThread();
                        shrinks = false;
                        RFBPThreadList.add(mThread);
                    }
                    RFBPThreadList.remove(i);
                    nret++;
                    if (shrinks) {
                        num--;
                    }
                    // Stepping back keeps the entry that shifted into slot i from being skipped.
                    // Example: [A ended with -1, B running], num 2: A' is appended, A removed
                    // giving [B, A'], num stays 2, i returns to 0, then B and A' are checked and
                    // both kept because neither has exited.
                    i--;
                }
                i++;
            }
            return nret;
        }
    }

    /**
     * Asks every queued entry to stop, started or not, without removing any; an entry whose
     * session starts later interrupts its transport at once because stop set notifyExit.
     */
    public static int interuptedDownloadThreadList(){
        int nret = -1;
        synchronized (synRFBPThread) {
            if (RFBPThreadList == null) {
                UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " RFBPThreadList is null.");
                return nret;
            }
            for (int i = 0; i < RFBPThreadList.size(); i++) {
                RFBPThreadList.get(i).stop();
            }
            return nret;
        }
    }

}
