/*
 * Downloads one file from a server over a socket, resuming from a byte offset kept in a local
 * download plan. DownloadFileSession is the entry point. It opens a UtilJavaSocket, whose greeting
 * supplies the version bytes and a random key, calls Login with that key, then DownloadFile, and
 * finally closes the socket through CloseSession. DownloadFile sends a DownFile request that
 * carries the resume offset, writes the reply body into a .tmp file, and updates the plan's
 * position and percent after each chunk; once the announced length has arrived it renames the
 * file. Progress and failures go out as broadcasts, and the volatile interupted flag, set through
 * interrupted(), stops the work between steps.
 */
package com.syvorix.lib360net.ResumeFromBreakPoint;

import com.syvorix.lib360net.Util.Tools;
import com.syvorix.lib360net.Util.UtilYF;
import com.taldaza.sdkData.SDKDowloadPlan;
import com.taldaza.sdkinterface.DeviceSysteam;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.FileUtil;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.SendBroadcast;
import com.sellavio.lib360.push.ConstantVar;
import com.sellavio.lib360.push.DEES3;
import com.sellavio.lib360.push.ToServerPro_Pack;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;

public class RFBPTransport
{
	private static String Tag = "RFBPTransport";
	/**
	 * Connection for the current session. OpenDownloadSession and DownloadFileSession replace it,
	 * and CloseSession sets it to null after a successful close.
	 */
	private UtilJavaSocket transport;
	/**
	 * Volatile because interrupted() may set it from another thread. It is never reset, so once
	 * set, every later DownloadFileSession on this instance that connects returns 2 without
	 * logging in.
	 */
	private volatile boolean interupted = false;

	/**
	 * Encrypts the greeting key, the user name and the hex MD5 of the password with 3DES under
	 * Public_Key, then sends them hex-encoded in a Login XML packet. Returns 0 only when the reply
	 * header carries instructNumberS with a zero body length; any other reply gives -1. I/O errors
	 * propagate to the caller, including EOFException when the connection closes while the header
	 * is being read.
	 */
	protected int Login(String user, String password, byte[] key)
			throws IOException
	{
		int nret = -1;
		// ================================ 3DES encrypt credentials =================================
		byte[] key_3des = DEES3.encrypt_3des(Public_Key, key);
		byte[] user_buf = DEES3.encrypt_3des(Public_Key, user.getBytes());
		String md5pw = MD5(password);
		byte[] pw_buf = DEES3.encrypt_3des(Public_Key, md5pw.getBytes());
		String imei = GlobalArea.getPhoneID();
		// ================================= Create Login XML ========================================
		String xml = "<Login><Key>" + DEES3.byte2Hex(key_3des) + "</Key>" + "<Account>" + DEES3.byte2Hex(user_buf) + "</Account>"
				+ "<Password>" + DEES3.byte2Hex(pw_buf) + "</Password><imei>" + imei + "</imei></Login>";
		// ================== Create Sendbuffer=============================
		byte[] version = transport.getVersion();
		// The packet header is built from the instruction, the XML body and the two version bytes
		// from the server greeting; sendReqCommand then writes that header followed by the XML.
		ToServerPro_Pack pack = new ToServerPro_Pack(ConstantVar.instructNumber, xml.getBytes(), version[0], version[1]);
		/*********************************************** Send Login Pack *************************************************/
		transport.sendReqCommand(pack.GetHeadBuf(), xml);
		CenterSvrHeader header = transport.onRecevieHeader();

		if (header.instructer == ConstantVar.instructNumberS && header.packetLength == 0)
			nret = 0;
		return nret;
	}

	/**
	 * Returns the lowercase 32-character hex MD5 of input, or an empty string if the MD5 algorithm
	 * cannot be obtained.
	 */
	public String MD5(String input)
	{
		MessageDigest md5;
		try
		{
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}

		// Each char is narrowed to its low 8 bits rather than encoded with a charset, so only
		// characters up to 0xFF map one-to-one onto bytes.
		char[] charArray = input.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		int i;
		for (i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (i = 0; i < md5Bytes.length; i++)
		{
			int val = md5Bytes[i] & 0xff;
			// Pads single-digit values so every byte takes two characters, e.g. 0x0a becomes "0a"
			// rather than "a".
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	/**
	 * Sends an empty "SK" header to keep the connection alive.
	 * 
	 * @return 0 on success, -1 on send error
	 */
	private int KeepLiveHeart()
	{
		int nret;
		byte[] version = transport.getVersion();
		// Builds a bare 10-byte header with no body: the two marker bytes, the greeting's version
		// bytes, and zeros everywhere else.
		byte[] header = new byte[10];
		Arrays.fill(header, (byte) 0);
		header[0] = 0x53;
		header[1] = 0x4B;
		header[2] = version[0];
		header[3] = version[1];

		header[4] = 0;
		header[5] = 0;
		// ================== Create Sendbuffer=============================
		try
		{
			// An I/O failure is mapped to -1, the same value sendReqCommand returns when there is
			// no output stream, so callers see one failure code.
			nret = transport.sendReqCommand(header, "");
		} catch (IOException e)
		{
			e.printStackTrace();
			nret = -1;
		}
		if (nret == -1)
			UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo() + "   KeepLiveHeart sendError..     ");
		return nret;
	}

	/**
	 * Downloads the file, resuming from the position stored in the local
	 * download plan when possible.
	 * 
	 * @return 0 on success, otherwise an error code
	 */
	private int DownloadFile(String user, String devID, String timeString, int fileType)
	{
		// Possible results: 0 when the whole body has been written and renamed, -1 on a send or
		// receive failure, 2 when interrupted mid-transfer, or the code from the server's 4-byte
		// error body.
		int begin = 0;
		String FileDir = "";
		String TmpName = "";
		String Newname = "";
		// Resp identifies this download by device, time and type inside every progress broadcast.
		String Resp = UtilYF.createMsgPercent(devID, timeString, "" + fileType);
		int FType;
		// Maps the caller's type to the protocol FType: 1 gives 16 and any other value gives 34.
		// Only types 1 and 2 get a directory and file names; other values leave them empty.
		if (fileType == 1)
			FType = 16;
		else
			FType = 34;
		if (fileType == 1)
		{
			FileDir = FileUtil.getDownPicturePath(devID);
			TmpName = Tools.getyyyyMMdd_hhmmss(timeString) + ".jpeg.tmp";
			Newname = Tools.getyyyyMMdd_hhmmss(timeString) + ".jpeg";
		} else if (fileType == 2)
		{
			FileDir = FileUtil.getDownSDvideoPath(devID);
			TmpName = Tools.getyyyyMMdd_hhmmss(timeString) + ".3gp.tmp";
			Newname = Tools.getyyyyMMdd_hhmmss(timeString) + ".3gp";
		}
		SendBroadcast mBroadcast = SendBroadcast.getInstance();
		DeviceSysteam mSysteam = DeviceSysteam.getDeviceSysteam();
		// Looks up a saved plan for this device, time, user and FType. Its position is used only
		// if the file it names still exists and that file's size equals the position.
		SDKDowloadPlan info = mSysteam.queryDowloadFileInfo(devID, timeString, user, FType,
				DeviceSysteam.INNER_PASSWORD);
		if (info != null)
		{
			info.print(UtilYF.SeriousError, Tag);
			begin = info.getPos();
			if (!FileUtil.fileIsExists(FileDir + info.getFileName()))
			{
				begin = 0;
				UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo() + " FileDir+info.getFileName() not exist " + " from 0 start download " + FileDir + info.getFileName());
			} else if (FileEngine.getFileSize(FileDir + info.getFileName()) != begin)
			{
				begin = 0;
				UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo() + " 本地数据库 的POS  " + begin + "  file length " + FileEngine.getFileSize(FileDir + info.getFileName()));
				FileEngine.DelFile(FileDir + info.getFileName());
			}
		} else
		{
			// With no plan, a leftover .tmp file is deleted so the download starts without an old
			// partial file.
			if (FileUtil.fileIsExists(FileDir + TmpName))
			{
				FileEngine.DelFile(FileDir + TmpName);
				UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo() + "删除文件  以免追加写入有问题 ");
			}
		}
		// Begin tells the server where to resume. The device serial and the Delete flag are fixed
		// values.
		String xml = "<DownFile>" + "<DevId>" + devID + "</DevId>" + "<Begin>" + begin + "</Begin>" + "<DevSn>" + "012345678"
				+ "</DevSn>" + "<Time>" + timeString + "</Time>" + "<FType>" + FType + "</FType>" + "<Delete>"
				+ "false" + "</Delete>" + "</DownFile>";

		byte[] version = transport.getVersion();
		ToServerPro_Pack pack = new ToServerPro_Pack(ConstantVar.DownIamge, xml.getBytes(), version[0], version[1]);
		int nret;
		CenterSvrHeader header = null;
		try
		{
			// The reply header is read only if the request was sent; otherwise nret stays -1 and
			// header stays null.
			nret = transport.sendReqCommand(pack.GetHeadBuf(), xml);
			if (nret == 0)
				header = transport.onRecevieHeader();
		} catch (IOException e)
		{
			e.printStackTrace();
			nret = -1;
		}

		if ((nret != -1) && (header != null) && !interupted)
		{
			UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo() + " packetLength " + header.packetLength);
			// For a fresh download, any old plan is replaced by one at position 0 whose length is
			// the announced body length. A later resume computes its percent against that full
			// size.
			if (begin == 0)
			{
				// 更新本地记录
				mSysteam.DelDownloadPlan(devID, user, timeString, FType);
				SDKDowloadPlan dplan = new SDKDowloadPlan();
				dplan.setDevid(devID);
				dplan.setAlarmTime(timeString);
				dplan.setUser(user);
				dplan.setFileType(FType);
				dplan.setPos(0);
				dplan.setLength((int) header.getPacketLength());
				dplan.setPer(0);
				dplan.setFileName(TmpName);
				dplan.print(UtilYF.SeriousError, Tag);
				mSysteam.AddDowloadPlanRec(dplan);
			}
			// A 4-byte body is read as an error code and returned. A short read or an I/O error
			// gives -1 instead.
			if (header.instructer == ConstantVar.DownIamge && header.packetLength == 4)
			{
				long errorID;
				byte[] buffer = new byte[5];
				Arrays.fill(buffer, (byte) 0);
				try
				{
					int read = transport.onRecevie(buffer, 0, 4);
					if (read != 4)
						return -1;
				} catch (IOException e)
				{
					e.printStackTrace();
					return -1;
				}
				errorID = Tools.bytesToIntL_errorCode(buffer, 0);
				nret = (int) errorID;
				UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo() + " nret   errror  ----- " + errorID);

			} else if (header.instructer == ConstantVar.DownIamgeS)
			{
				if (header.packetLength > 4)
				{
					int recevieLenth = 0;
					long lastS = UtilYF.getCurrentS();
					FileEngine mFileEngine = new FileEngine();
					mFileEngine.openFile(FileDir, TmpName);

					// Reads in chunks of up to 102400 bytes, trimming the last request to what
					// remains. E.g. packetLength 250000 is requested as 102400, 102400 and 45200
					// bytes when each read fills its request.
					int tryRecevieLength = 102400;
					byte[] buffer = new byte[102400];
					while (true)
					{
						int currentRecLenth = -1;
						Arrays.fill(buffer, (byte) 0);
						// Sends a heartbeat once 10 seconds have passed since lastS. The 2-second
						// progress broadcast below also resets lastS, which restarts this window.
						if (UtilYF.getCurrentS() - lastS >= 10)
						{
							lastS = UtilYF.getCurrentS();
							KeepLiveHeart();
						}

						if (header.packetLength - recevieLenth >= tryRecevieLength)
							tryRecevieLength = 102400;
						else
							tryRecevieLength = (int) (header.packetLength - recevieLenth);
						try
						{
							// onRecevie may return fewer bytes than requested, and only what
							// actually arrived is counted. End of stream, a read timeout or any
							// other I/O error leaves currentRecLenth at -1.
							currentRecLenth = transport.onRecevie(buffer, 0, tryRecevieLength);
						} catch (IOException e)
						{
							e.printStackTrace();
							UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo() + " 网络异常 接收到的数据------：  " + currentRecLenth);
							nret = -1;
						}
						// On failure the file is closed but the plan keeps the last recorded
						// position, so a later session can resume from the bytes already written.
						if (currentRecLenth == -1)
						{
							mFileEngine.CloseFile();
							UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo() + " 网络异常  关闭文件  devid " + devID + " alarmtime " + timeString);
							return -1;
						}
						mFileEngine.WriteFile(buffer, 0, currentRecLenth);
						recevieLenth += currentRecLenth;
						int tmpPer;
						int tmpPos;
						// When resuming, position and percent are measured from the plan's saved
						// offset and full length. E.g. offset 100000, length 300000 and 50000
						// bytes received give position 150000 and 50%. begin is non-zero only when
						// info was found, so info is not null in that branch.
						if (begin == 0)
						{
							// Fresh download example: 51200 of 204800 bytes gives 25%.
							tmpPer = (int) (recevieLenth * 100 / header.packetLength);
							tmpPos = recevieLenth;
						} else
						{
							tmpPer = (info.getPos() + recevieLenth) * 100 / info.getLength();
							tmpPos = recevieLenth + info.getPos();
						}
						// The plan is updated after every chunk, not only when a broadcast goes
						// out, so the saved position follows each chunk written.
						mSysteam.UpdateDowloadPlan(devID, user, timeString, FType, tmpPos, tmpPer);
						if (UtilYF.getCurrentS() - lastS >= 2)
						{
							lastS = UtilYF.getCurrentS();
							int percent;
							if (begin == 0)
								percent = (int) (recevieLenth * 100 / header.packetLength);
							else if (info.getLength() > 0)
								percent = (info.getPos() + recevieLenth) * 100 / info.getLength();
							else
								percent = 0;
							String content = UtilYF.createMsgPercent("YES", Resp, "" + percent, "0");
							// 100% is held back here and sent only after the rename, so listeners
							// see it once the final file name exists.
							if (percent != 100)
								mBroadcast.sendBroadcastAPIEx(BroadcastType.B_DowloadSchedule_RESP, BroadcastType.I_DowloadSchedule, content, Tag);
						}

						// Completion: the .tmp name becomes the final name, the file is closed,
						// and a 100% broadcast goes out.
						if (recevieLenth >= header.packetLength)
						{
							mFileEngine.RenameFile(FileDir + TmpName, FileDir + Newname);
							mFileEngine.CloseFile();
							String content = UtilYF.createMsgPercent("YES", Resp, "100", "0");
							mBroadcast.sendBroadcastAPIEx(BroadcastType.B_DowloadSchedule_RESP, BroadcastType.I_DowloadSchedule, content, Tag);
							return 0;
						}
						// Interruption is checked only after a chunk has been written and
						// recorded, so the plan's position matches the file when the loop exits
						// with 2.
						if (interupted)
						{
							mFileEngine.CloseFile();
							nret = 2;
							break;
						}
					}
				}

			}
		}
		return nret;
	}

	/**
	 * Connects without logging in and returns 0 when transport holds a socket. A failed connect
	 * leaves the field as it was before the call.
	 */
	public int OpenDownloadSession(String host, int port)
	{
		int nret = -1;
		try
		{
			transport = new UtilJavaSocket(host, port);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (transport != null)
		{
			nret = 0;
		}
		return nret;
	}

	/**
	 * Connects, logs in with the greeting's random key, downloads, and then closes the socket. A
	 * login IOException leaves nret at -1, so DownloadFile is skipped.
	 */
	public int DownloadFileSession(String host, int port, String user, String password, String devID, String alarmTime, int fileType)
	{
		int nret = -1;
		try
		{
			transport = new UtilJavaSocket(host, port);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (transport != null)
		{
			if (!interupted)
			{
				try
				{
					UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo() + " login  use " + user);
					nret = Login(user, password, transport.getRadonnum());
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo() + " DownloadFile  use " + user + " devID " + devID
						+ " fileType " + fileType + " alarmTime " + alarmTime);
				if (nret >= 0)
					nret = DownloadFile(user, devID, alarmTime, fileType);
				// Only codes below -1 are broadcast as a failure with the code attached; -1
				// (network failure) and 2 (interrupted) send no failure broadcast.
				if (nret < (-1))
				{
					String Resp = UtilYF.createMsgPercent(devID, alarmTime, "" + fileType);
					String content = UtilYF.createMsgPercent("NO", Resp, "100", "" + nret);
					SendBroadcast mBroadcast = SendBroadcast.getInstance();
					mBroadcast.sendBroadcastAPIEx(BroadcastType.B_DowloadSchedule_RESP, BroadcastType.I_DowloadSchedule, content, Tag);
				}

			} else
				nret = 2;
		}
		CloseSession();
		return nret;
	}

	/**
	 * transport is cleared only after a successful close. If closing throws, the field keeps the
	 * old socket.
	 */
	private void CloseSession()
	{
		if (transport != null)
		{
			try
			{
				transport.CloseSocket();
				transport = null;
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	// 3DES key shared with the server
	protected static byte[] Public_Key = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00 };

	/**
	 * Only sets the flag. A blocking read already in progress continues until it returns.
	 */
	public void interrupted()
	{
		interupted = true;
	}
}
