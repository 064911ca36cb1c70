/*
 * Wraps one blocking TCP connection to the server. The constructor connects and reads a 26-byte
 * greeting that supplies two version bytes and a 16-byte random key, which callers fetch through
 * the getters before building requests. Requests go out as a header byte array followed by a
 * string body. Replies begin with a 10-byte header parsed by onRecevieHeader, after which callers
 * pull the body with onRecevie. sendData performs a whole request-reply exchange in one
 * synchronized call and hands the body to a callback.
 */
package com.syvorix.lib360net.ResumeFromBreakPoint;

import com.syvorix.lib360net.Util.Tools;
import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.lib360.push.GJCallback;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class UtilJavaSocket
{
	private final static String Tag = "UtilJavaSocket";
	private Socket mSocket;
	private OutputStream outputStream;
    private InputStream inputStream;
    private byte[] version = new byte[2];
    private byte[] radonnum = new byte[16];
    private CenterSvrHeader header;
    private String mHost;
	private int mPort;
	/**
	 * Throws if connecting or reading the greeting fails, so a constructed object has open streams
	 * and filled version and key arrays.
	 */
	public UtilJavaSocket(String host,int port) throws Exception
    {
		this.mHost = host;
		this.mPort = port;
		if(!InitSocket(host, port))
			throw new Exception("GJSocketClient InitSocket Exception ");
	}
	 private boolean InitSocket(String host,int port)
	    {
	        boolean success = true;
	        byte[] inputBuffer = new byte[3072];
	        try
	        {
	            mSocket = new Socket(host, port);
	            // A read that waits 15 seconds without data throws a timeout IOException, which
	            // bounds every blocking read on this socket's input stream.
	            mSocket.setSoTimeout(15000);
	            mSocket.setKeepAlive(true);
	            outputStream = mSocket.getOutputStream();
	            inputStream = mSocket.getInputStream();
	            // the server greeting carries the protocol version and a 16-byte random key
	            new DataInputStream(inputStream).readFully(inputBuffer, 0, 26);
	            version[0] = inputBuffer[2];
	            version[1] = inputBuffer[3];
	            for(int i = 0;i<16;i++)
	            	radonnum[i] = inputBuffer[i+10];
	        } catch (UnknownHostException e)
	        {
	            e.printStackTrace();
	            success = false;
	        } catch (IOException e)
	        {
	            e.printStackTrace();
	            success = false;
	        }
	        return success;
	    }
	    /**
	     * Returns the internal array itself, so a caller that modifies it changes what later
	     * callers receive.
	     */
	    public byte[] getRadonnum(){
	    	return radonnum;
	    }
	    public byte[] getVersion(){
	    	return version;
	    }
	    /**
	     * <p>Title: sendReqCommand</p>
	     * <p>Description: sends the header followed by the string body</p>
	     * @param head
	     * @param body
	     * @return 0 when sent, -1 when there is no output stream
	     * @throws IOException
	     */
	    public int sendReqCommand(byte[] head, String body) throws IOException {
	    	// The header is always written. The body follows only if UtilYF.StringValidity accepts
	    	// it and is copied out in 1024-byte pieces; the final flush pushes header and body out
	    	// together.
	    	int nret = -1;
	    	if (outputStream != null) {
	    		outputStream.write(head);
	    		if (UtilYF.StringValidity(Tag, Tag, body)) 
	    		{
	    			InputStream is = new ByteArrayInputStream(body.getBytes());
	    			byte[] buffer = new byte[1024];
	    			int count = 0;
	    			UtilYF.Log(UtilYF.KeyProcess, "avd" + Tag, UtilYF.getLineInfo() + " msendData " + body);
	    			while ((count = is.read(buffer)) != -1) 
	    			{
	    				outputStream.write(buffer, 0, count);
	    			}
	    			is.close();
	    		}
	    		outputStream.flush();
	    		nret = 0;
	    	}
	    	return nret;
	    }
		/**
		 * Reads exactly 10 bytes, looping over short reads, and throws EOFException if the stream
		 * ends first. Layout: bytes 0 and 1 are single fields, 2–3 the version, 4 the module, 5
		 * the instruction and 6–9 the body length. The body is left on the stream for onRecevie.
		 */
		public CenterSvrHeader onRecevieHeader() throws IOException
		{
			byte[] inputBuffer = new byte[12];
			Arrays.fill(inputBuffer, (byte) 0);
			int filled = 0;		            
			while (filled < 10) 
			{
				int got = inputStream.read(inputBuffer, filled,10 - filled);
				if(got < 0)
				{
					throw new EOFException("closed after " + filled + " bytes of a header");
				}
				filled += got;
			}
			CenterSvrHeader header = new CenterSvrHeader();
			header.setS(inputBuffer[0]);
			header.setK(inputBuffer[1]);
			header.setVersion(Tools.BytesToShort(inputBuffer, 2));
			header.setModule(inputBuffer[4]);
			header.setInstructer(Tools.bytesToByte(inputBuffer, 5));
			header.setPacketLength(Tools.BytesToInt(inputBuffer, 6));
			return header;
		}
	    /**
	     * Performs a single read, so it may return fewer than length bytes and returns -1 at end
	     * of stream; callers must loop until they have what they need.
	     */
	    public int onRecevie(byte[] buffer,int off,int length) throws IOException
	    {
			return inputStream.read(buffer, off,length);
	    }
	    /**
	     * Closes the input stream, then the output stream, then the socket. If one close throws,
	     * the later ones are skipped.
	     */
	    public void CloseSocket() throws IOException
	    {
	        if (inputStream != null) {
	            inputStream.close();
	        }
	        if (outputStream != null) {
	            outputStream.close();
	        }
	        if (mSocket != null) {
	            mSocket.close();
	        }
	    }
		/**
		 * Sends one request and reads its reply while holding this object's lock, so two sendData
		 * calls cannot interleave their writes and reads. Every exception is caught and printed,
		 * and in that case the callback is not invoked.
		 */
		public void sendData(byte[] head, String msendData, GJCallback callback) {

			byte[] inputBuffer = new byte[1024];
			try {
				synchronized (this) {
					InputStream is = new ByteArrayInputStream(msendData.getBytes());
					byte[] buffer = new byte[1024];
					int count = 0;
					outputStream.write(head);
					UtilYF.Log(UtilYF.KeyProcess, "avd" + Tag, UtilYF.getLineInfo() + " msendData " + msendData);
			        while ((count = is.read(buffer)) != -1) {
			        	outputStream.write(buffer, 0, count);
			        }
			        is.close();
			        outputStream.flush();
			        int lengthTemp = 0;
			        int filled = 0;		            
			        while (filled < 10) {
			            int got = inputStream.read(inputBuffer, filled,10 - filled);
			            if(got < 0)
			            	throw new EOFException("closed after " + filled + " bytes of the reply header");
			            filled += got;
			        }
			        UtilYF.printHexString(inputBuffer, 10);
			        byte[] lengthbyte = new byte[4];
			        for(int i = 0 ;i < 4;i++)
			        {
			        	lengthbyte[i] = inputBuffer[i+6];
			        }
			        boolean bTransFile = false;
			        FileOutputStream outStream = null;
			        // The reply length is taken from header bytes 6–9 via bytesToIntL_H.
			        long length = Tools.bytesToIntL_H(lengthbyte);
			        long errorID;
			        byte[] pData = null;
			        long  curentS = UtilYF.getCurrentS();
			        long oldlenth = 0;
			        UtilYF.Log(UtilYF.KeyProcess, "avd" + Tag, UtilYF.getLineInfo() + " 22DDDDDDDDD  ----DDDDDDDD "+length);
			        if(!bTransFile)
			        {
			        	// Bodies under 18000*1024 = 18,432,000 bytes are read fully into memory.
			        	// Larger ones are not read, and length is set to 0 so the error-code check
			        	// below is skipped.
			        	if(length < 18000*1024)
			        	{
			        		// One extra byte is allocated, but the callback is given the body
			        		// length, not the array length.
			        		pData = new byte[(int) length+1];
					        while (lengthTemp < length) {
					        	int got = inputStream.read(pData, lengthTemp,((int) length - lengthTemp));
					            if(got < 0)
					            {
					            	throw new EOFException("closed after " + lengthTemp + " of " + length + " bytes");
					            }
					        	lengthTemp += got;
					        	// Logs progress at most once per second, including the bytes
					        	// received since the previous log.
					        	if(UtilYF.getCurrentS()-curentS >=1)
					        	{
					        		UtilYF.Log(UtilYF.KeyProcess, "avd" + Tag, UtilYF.getLineInfo() +" recevice data length "+lengthTemp+" per "+(lengthTemp*100/length)+"%% length "+length +" countStream "+(lengthTemp-oldlenth));
					        		curentS = UtilYF.getCurrentS();
					        		oldlenth = lengthTemp;
					        	}
					        }
					        callback.CallBack(pData, (int) length);
			        	}
			        	else{
			        		UtilYF.Log(UtilYF.KeyProcess, Tag, UtilYF.getLineInfo() + " 22DDDDDDDDDDDDDDDDD22DDDDDDDDDDDDDDDDD22DDDDDDDDDDDDDDDDD "+length);
			        		length = 0;
			        	}
					        if (bTransFile) {
								outStream.close();
							}
					        // A 4-byte body is decoded as an error code that is only logged; the
					        // callback has already received those bytes.
					        if (length == 4) {
					            errorID = Tools.bytesToIntL_errorCode(pData, 0);
								UtilYF.Log(UtilYF.KeyProcess, "AlarmHandler", UtilYF.getLineInfo() + " errerrerr "+errorID);
							}
					}
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
}
