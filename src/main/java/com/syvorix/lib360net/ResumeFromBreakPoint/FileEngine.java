/*
 * Writes raw bytes to files through two independent append streams: fpcm, driven by open, savePcm
 * and closePcm, and fp, driven by openFile, WriteFile and CloseFile. Helper methods build
 * time-stamped PCM file names. Static helpers report a file's size and delete a file. Failures
 * print a stack trace and return -1, and success returns 0.
 */
package com.syvorix.lib360net.ResumeFromBreakPoint;

import android.annotation.SuppressLint;

import com.syvorix.lib360net.Util.UtilYF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileEngine {
	private static String Tag = "FileEngineAecm";
	public FileOutputStream fpcm = null;
	public String srcpcDir = "/sdcard/TESTAAC.pcm";
	public FileOutputStream fp = null;
	

	public int open(String name) {
		int ret = -1;
		try {
			// Append mode keeps any existing bytes and writes after them; this assignment replaces
			// fpcm, so call closePcm before opening another file.
			fpcm = new FileOutputStream(name, true);
			ret = 0;
			UtilYF.Log(UtilYF.KeyProcess, Tag,
					UtilYF.getLineInfo() + " open output File  name:" + name
							+ "  successful.");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 动态构建文件名

	// yyyy-MM-dd HH:mm:ss:SSS
	/*
	 * yyyy 年 MM 月 dd 日 HH 24小时制 hh 12小时 mm 分 ss 秒 keyWorld SSS 毫秒
	 */
	@SuppressLint("SimpleDateFormat")
	private String getMinuteSecondMillis() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss:SSS");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String stamp = formatter.format(curDate).replace(":", "-")
				.replace(" ", "_"); // 2015-01-09_05-52-18-507
		// Takes characters 20 to 23 of the stamp, the milliseconds; the sample strings only supply
		// those index lengths.
		String millis = (String) stamp.subSequence(
				"2015-01-09_05-55-57-".length(),
				"2015-01-09_05-55-57-682".length());
		// Takes characters 13 to 19, the "-mm-ss" part; date and hour are dropped.
		String minuteSecond = (String) stamp.subSequence(
				"2015-01-09_05".length(), "2015-01-09_05-52-18".length());
		// For stamp 2015-01-09_05-52-18-507 this gives "-52-18" + "507" = "-52-18507", so
		// getAECMPcmName returns "AECM_-52-18507.pcm".
		return minuteSecond + millis;
	}

	public String getAECMPcmName() {
		return "AECM_" + getMinuteSecondMillis() + ".pcm";
	}

	public String getSpeechPcmName() {
		return "Speech_" + getMinuteSecondMillis() + ".pcm";
	}

	public String getFarendPcmName() {
		return "Farend_" + getMinuteSecondMillis() + ".pcm";
	}

	/**
	 * Returns -1 both when no stream is open and when the write throws.
	 */
	public int savePcm(byte[] buffer, int byteOffset, int byteCount) {
		int ret = -1;
		if (fpcm != null) {
			try {
				fpcm.write(buffer, byteOffset, byteCount);
				ret = 0;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	public int savePcm(short[] buffer, int byteOffset, int byteCount) {
		int ret = -1;
		// byteCount counts samples, read from buffer[byteOffset]. Each sample is written
		// little-endian, low byte first, so 0x1234 becomes 0x34, 0x12.
		byte pcmData[] = new byte[byteCount*2];
		if (fpcm != null) {
			for(int i=0;i<byteCount;i++){
				short node = buffer[byteOffset + i];
				pcmData[i*2] = (byte)node;
				pcmData[i*2+1] = (byte)(node>>8);
			}
			try {
				fpcm.write(pcmData, 0, byteCount*2);
				ret = 0;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public int closePcm() {
		int ret = -1;
		if (fpcm != null) {
			try {
				fpcm.close();
				ret = 0;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public int openFile(String dir,String name) {
		int ret = -1;
		try {
			// dir and name are joined as they are, so dir must end with a separator: "/sdcard/" +
			// "a.bin" gives "/sdcard/a.bin".
			fp = new FileOutputStream(dir+name, true);
			ret = 0;
			UtilYF.Log(UtilYF.KeyProcess, Tag,
					UtilYF.getLineInfo() + " open output File  name:" + name
							+ "  successful.");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int WriteFile(byte[] buffer, int byteOffset, int byteCount) {
		int ret = -1;
		// A count of zero or less writes nothing and returns -1.
		if (fp != null && byteCount>0) {
			try {
				fp.write(buffer, byteOffset, byteCount);
				ret = 0;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public int CloseFile() {
		int ret = -1;
		if (fp != null) {
			try {
				fp.close();
				ret = 0;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Returns -1 on every path; the result of renameTo is not passed back.
	 */
	public int RenameFile(String oldName, String newName) {
		int ret = -1;
		File file = new File(oldName);
		File newFile = new File(newName);
		if (file != null) {
			file.renameTo(newFile);
		}
		return ret;
	}
	
	public static long getFileSize(String fileName) {
		long size = 0;
		File file = new File(fileName);
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				// For a file opened this way, available() gives its length as an int; a missing
				// file logs an error and yields 0.
				size = fis.available();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			UtilYF.Log(UtilYF.SeriousError, Tag,UtilYF.getLineInfo() + "  文件不存在!  ");
		}
		return size;
	}
	
	/**
	 * Returns -1 on every path; the result of delete is not passed back.
	 */
	public static int DelFile(String fileName) {
		int ret = -1;
		File file = new File(fileName);
		if (file != null) {
			file.delete();
		}
		return ret;
	}
}
