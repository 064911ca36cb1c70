/*
 * Wraps one download job in a single Thread: initRFBPThread builds the Runnable and Thread, start
 * launches it, and the Runnable runs one RFBPTransport.DownloadFileSession against the server
 * settings in RFBPAssistant, then stores the result and marks itself STOP. stop can arrive from
 * another thread at any moment, so it both interrupts a live transport and sets a flag the
 * Runnable checks before its session begins.
 */
package com.syvorix.lib360net.ResumeFromBreakPoint;

import com.syvorix.lib360net.Data.SDKEnumDB;
import com.syvorix.lib360net.Util.UtilYF;

/**
 * One queued download: a single-use Thread running one RFBPTransport session for devID, alarmTime
 * and fileType. State goes from UNRun, to Runing when started, to STOP when the session returns.
 */
public class RFBPThread {
    private String Tag = "RFBPThread";
    private Thread tid;
    private Runnable loop;
    /**
     * Set by stop and read by the worker; it covers a stop that lands before the transport exists
     * and so cannot be interrupted directly.
     */
    private boolean notifyExit = false;
    private SDKEnumDB.ThreadState runState;
    private long lastRunMills;
    private int errcode;
    /**
     * Non-null only inside run, from creating the transport until the session returns, so stop can
     * reach the live session through it.
     */
    private RFBPTransport transport = null;
    String  alarmTime;
    private String devID;
    int fileType;
    private String sdAlarmFile;

    public RFBPThread() {

    }
    /**
     * Copies only devID, alarmTime and fileType from a finished job, leaving state, error code and
     * thread unset until initRFBPThread is called; returns -1 for a null source.
     */
    public int onCreateThrad(RFBPThread rfbpThread) {
        int nret = -1;
        if (rfbpThread != null) {
            this.devID = rfbpThread.getDevID();
            this.alarmTime = rfbpThread.getAlarmTime();
            this.fileType = rfbpThread.getFileType();
            nret = 0;
        }
        return nret;
    }

    public void initRFBPThread() {
        // Any starting value other than -1 keeps isShouldReCreate false until a session has
        // returned its own code.
        errcode = 238;
        runState = SDKEnumDB.ThreadState.UNRun;
        lastRunMills = 0;
        UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo() + " 创建线程  " + alarmTime + " ftype " + fileType + " dev  " + devID);
        // Runs on the worker thread and writes runState, errcode and lastRunMills there; other
        // threads read them through the getters and the is... checks.
        loop = new Runnable() {
            @Override
            public void run() {
                runState = SDKEnumDB.ThreadState.Runing;
                transport = new RFBPTransport();
                if (notifyExit) {
                    transport.interrupted();
                }
                // Blocks the worker until the session returns; the returned value becomes errcode,
                // and -1 is what makes DelDownloadThread queue a retry.
                errcode = transport.DownloadFileSession(RFBPAssistant.svr, RFBPAssistant.port, RFBPAssistant.user,RFBPAssistant.password, devID, alarmTime, fileType);
                UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo() + " 线程   exit exit exit .....  exit.. alarmTime " + alarmTime + " file teyp " + fileType);
                transport = null;
                // STOP makes isShouldExit true, so the list removes this job only after the
                // session has returned and transport has been cleared.
                runState = SDKEnumDB.ThreadState.STOP;
                lastRunMills = System.currentTimeMillis();
            }
        };
        tid = new Thread(loop);
    }

    public void start() {
        if (tid != null) {
            UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo() + " devid  " + devID +
                    " alatime " + alarmTime + " thread start.");
            // Marked Runing before tid.start so a later StartDownloadThread pass no longer sees
            // UNRun and never calls start twice on this Thread, which Java does not allow.
            runState = SDKEnumDB.ThreadState.Runing;
            tid.start();
        }
    }

    public void stop() {
        // transport only exists while the download session is running
        RFBPTransport current = transport;
        // The local copy is checked instead of the field because the worker sets transport to null
        // when the session ends, which could happen between a check and the call.
        if (current != null) {
            current.interrupted();
        }
        notifyExit = true;
        if (tid != null) {
            // Interrupting a Thread that has not started or has already ended has no effect, so
            // notifyExit is what reaches a session that starts later.
            tid.interrupt();
        }
    }

    /**
     * True for any state other than UNRun and Runing, such as STOP once run has returned.
     */
    public boolean isShouldExit() {
        boolean ret = true;
        if (runState == SDKEnumDB.ThreadState.UNRun || runState == SDKEnumDB.ThreadState.Runing) {
            ret = false;
        }
        return ret;
    }

    /**
     * True only for a job that has finished with error code -1.
     */
    public boolean isShouldReCreate() {
        boolean ret = false;
        if (errcode == -1 && runState == SDKEnumDB.ThreadState.STOP) {
            ret = true;
        }
        return ret;
    }
    public boolean isShouldStart() {
        boolean ret = false;
        if (runState == SDKEnumDB.ThreadState.UNRun) {
            ret = true;
        }
        return ret;
    }

    public String getSdAlarmFile() {
        return sdAlarmFile;
    }

    public void setSdAlarmFile(String sdAlarmFile) {
        this.sdAlarmFile = sdAlarmFile;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public Thread getTid() {
        return tid;
    }

    public int getErrcode() {
        return errcode;
    }

    public SDKEnumDB.ThreadState getRunState() {
        return runState;
    }
}
