/*
 * Plays 16-bit PCM through an Android AudioTrack on a background thread that drains one of two
 * shared PCM lists. startPlay clears the stream info and the track, then picks a player thread by
 * product generation. That thread first polls YFAVInfo until the encoding and sample rate qualify,
 * builds the track through setInfo, and then loops: it takes the head of its list, writes it to
 * the track and deletes it. stopPlay sets the shared stop flag, interrupts the thread, waits up to
 * a second for the thread to report its exit, and then stops and releases the track. The static
 * helpers write PCM to a timestamped file under /sdcard for testing.
 */
package com.sellavio.mb.core.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;

import com.BELLERIO.Ax2AudioPcmList;
import com.BELLERIO.Ax2PcmNode;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.agency.Agency;
import com.syvorix.lib360net.videoUtil.YFAVInfo;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.SendBroadcast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class D360AudioPlay {
	
	private static String TAG="D360AudioPlay";
	/**
	 * Created on the first getInstance call. Both player threads read it back through getInstance,
	 * which does no locking.
	 */
	private static D360AudioPlay  	D360PlayInstance 		= null;
	private static int bufferSize 					= 0;
	/**
	 * Holds the most recently started player thread. Each start overwrites it, and stopPlay
	 * interrupts only this one.
	 */
	private static Thread    playAudioThread		= null;
	/**
	 * True means stop has been requested. Both play loops check it; startPlay clears it before the
	 * thread starts, so a stop that comes first still ends it.
	 */
	private static volatile boolean	 playAudioThreadState	= false ;
	/**
	 * False while a player thread is inside run, and true once it has left its loops. stopPlay
	 * polls it to know when it may release the track.
	 */
	private static boolean   exitAudioPlay          = true ;
	/**Test*/
	public  static     FileOutputStream fpcm ;
	/**
	 * initPCM replaces this path with a timestamped file name.
	 */
	public  static String srcpcDir = "/sdcard/TESTAAC.pcm";			
	/**
	 * Built by setInfo and written by PlayTest, Play and PlayEx. stopPlay stops, releases and
	 * clears it, and startPlay clears it.
	 */
	private AudioTrack track = null;


	 /**
	  * Returns the shared instance, creating it if none exists yet.
	  */
	 public static D360AudioPlay  getInstance()
	 {
		 if(D360PlayInstance == null)
		 {
			 D360PlayInstance =new D360AudioPlay();
		 }
		 return D360PlayInstance;
	 }
	 
	 /**
	  * Maps a channel count and a sample-format code to AudioTrack constants, then builds and
	  * starts a streaming track. Channel counts other than 1 or 2 stay mono, and format codes
	  * other than 0 stay 16-bit. The method returns true once the track is built, and false if
	  * either caught exception is thrown. Both threads call it as (1, rate, 1), which gives mono
	  * 16-bit.
	  */
	 public  boolean  setInfo(int channels, int samp_rate, int Sampfmt)
	 {
		 boolean bret = false;
		 int Channel=AudioFormat.CHANNEL_OUT_MONO;
		 int PCM_ENCODE=AudioFormat.ENCODING_PCM_16BIT;
		 try
		 {
			switch(channels)
			 {
				case 1:Channel = AudioFormat.CHANNEL_OUT_MONO;break;
				case 2:Channel = AudioFormat.CHANNEL_OUT_STEREO;break;
				default : break;
			 }
			switch(Sampfmt)
			 {
				case 0:PCM_ENCODE = AudioFormat.ENCODING_PCM_8BIT;break;
				case 1:PCM_ENCODE = AudioFormat.ENCODING_PCM_16BIT;break;
				case 2:PCM_ENCODE = AudioFormat.ENCODING_PCM_16BIT;break;
				default : break;
			 }
			// The minimum size is in bytes and is doubled for headroom: a result of 640 gives a
			// 1280-byte track buffer. Bad parameters make it return a negative error value, and
			// the constructor then throws IllegalArgumentException, which is caught below.
			int minBufferSize = AudioTrack.getMinBufferSize(samp_rate,Channel,PCM_ENCODE);
			UtilYF.Log(UtilYF.KeyProcess,TAG, UtilYF.getLineInfo()+"  maxjitter  "+  minBufferSize + " samp_rate "+samp_rate+" Channel "+Channel);
			track =new AudioTrack(AudioManager.STREAM_MUSIC,samp_rate,Channel,PCM_ENCODE,minBufferSize*2,AudioTrack.MODE_STREAM);
			
			if(track != null)
			{
				track.play();
			}
			else
			{
				UtilYF.Log(UtilYF.SeriousError,TAG, UtilYF.getLineInfo()+" AudioTrack new error.  ");
			}
			bret = true;
		 }
		 catch (IllegalArgumentException e)
		 {
			 e.printStackTrace();
			 
		 }
		 catch (IllegalStateException e)
		 {
			 e.printStackTrace();
			 
		 }
		return bret;
		 
	 }

	 /**
	  * len is an end index, not a count. The loop repeats write until offset reaches len, or a
	  * missing track or a write that takes nothing or fails ends it.
	  */
	 public  void  PlayTest(short[] data, int offset, int len)
	 {
		  int written = 0;
		  while(offset<len && len >0 ){  
			  if(track != null)
			  {
				  // The count passed is len-offset. For example, with offset 0 and len 400, a
				  // write that takes 160 moves offset to 160, and the next call asks for 240. If
				  // track is null, written stays 0 and the loop ends.
				  written = track.write(data, offset, len-offset);
			  }
			  if(written <= 0)
			  {
				  break;
			  }
			  offset+=written;
		  }
		  UtilYF.Log(UtilYF.SeriousError,TAG, UtilYF.getLineInfo()+" Play exit  exit exit .............. ");
	 }
	 

 	 public  void  Play(short[] data, int offset, int len )
	 { 
	  int written = 0;
	  
	  // Stops early once stopPlay sets playAudioThreadState, so a stop request is not held up by
	  // the rest of the buffer, and when there is no track or a write takes nothing or fails. len
	  // is an end index, so data[offset..len) is written.
	  while(offset<len && len > 0 &&  playAudioThreadState == false )
	  { //still not write full
		  if(track != null)
		  {
			  // In streaming mode this call blocks until the track takes data. It returns the
			  // number of shorts written, or a negative error code.
			  written = track.write(data, offset, len-offset);
		  }
		  else
		  {
			  // With no track, written stays 0, so the check below ends the loop after this single
			  // log.
			  UtilYF.Log(UtilYF.SeriousError,"VOUdpTagSN"+TAG, UtilYF.getLineInfo()+"track is null...");
		  }
		  if(written <= 0)
		  {
			  break;
		  }
		  offset+=written;
	  }
	 }
 	 /**
 	  * Makes one write with no loop and no stop check. Here len is a count, not an end index as in
 	  * Play. The returned count is not checked, so only what a single write accepts is played.
 	  */
 	 public  void  PlayEx(short[] data, int offset, int len)
	 {
		 if(track != null)
		  {
			  track.write(data, offset, len);
		  }
	 }
 	 
 	/**
 	 * Generation-2 player. Phase one checks every 300 ms for a usable stream: the speex flag set,
 	 * encoding code 22 and a rate above zero, or else encoding code 11. Either case builds the
 	 * track through setInfo. Phase two drains D360RecordListenAudioList, and type decides whether
 	 * the first-audio broadcast is sent.
 	 */
 	public void audioPalyThread(final long type)
	{
		 playAudioThread=new Thread()
		 {
			 public void run()
			 {
				 boolean bfirstAudio = false;
				 D360PCMBuffer mBuffer;
				 
				 // A negative niceness raises this thread above the default priority of 0, so
				 // playback can keep up with incoming buffers.
				 Process.setThreadPriority(-9);					
				// exitAudioPlay is reset inside the thread, so it stays true from startPlay until
				// the thread actually runs.
				exitAudioPlay = false;
				D360PlayInstance =getInstance();
				UtilYF.Log(UtilYF.KeyProcess, "VO"+TAG, UtilYF.getLineInfo()+" start audio play thread........ playAudioThreadState  "+playAudioThreadState);
				while(!playAudioThreadState )
			 	{
					if( Speex.mspeexInit ==true &&  YFAVInfo.audioEncode == 22 && YFAVInfo.nSampleRate > 0)
					{//必须要是有声音的格式
						D360PlayInstance.setInfo(1, YFAVInfo.nSampleRate, 1);
						UtilYF.Log(UtilYF.KeyProcess, "VO"+TAG, UtilYF.getLineInfo()+" "+" encode type : "+YFAVInfo.audioEncode+" YFAVInfo.nSampleRate "+YFAVInfo.nSampleRate);
						break;
					}
					else
					{
						 try
						 {
							 Thread.sleep(300);
						 } catch (InterruptedException e)
						 {
							 e.printStackTrace();
							 break;
						 }
						}
						 // This check runs after every 300 ms sleep. Encoding code 11 therefore
						 // builds the track without waiting for the speex flag or a positive rate.
						 UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + " wait type : " + YFAVInfo.audioEncode + "  YFAVInfo.nSampleRate " + YFAVInfo.nSampleRate+" Speex.mspeexInit "+Speex.mspeexInit);
						 if(YFAVInfo.audioEncode== 11)
						 {
							 D360PlayInstance.setInfo(1, YFAVInfo.nSampleRate, 1);
							 UtilYF.Log(UtilYF.KeyProcess, "VOA104"+TAG, UtilYF.getLineInfo()+" wait encode type : "+YFAVInfo.audioEncode+"  YFAVInfo.nSampleRate "+YFAVInfo.nSampleRate);
							 break;
						 }
					}
				      UtilYF.Log(UtilYF.KeyProcess, "VO"+TAG, UtilYF.getLineInfo()+" start audio play audioPalyThread Agency.muteListen."+Agency.muteListen);
					// The list is cleared only after the wait, so anything queued before the track
					// existed is dropped and playback starts from fresh data.
					D360RecordListenAudioList.clearListenList();
					while(!playAudioThreadState )
					{
						if( D360PlayInstance == null )
						{
							UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+" D360PlayInstance " +" is null");
							break;
						}
					  if(D360RecordListenAudioList.getLisenAudioListLength() > 0)
					  {
							mBuffer = D360RecordListenAudioList.getLisenAudioListData(0);
							if(mBuffer != null)
							{
								// Seconds times 1000 plus the second field divided by 1000. For
								// example, 5 and 250000 give 5000 + 250 = 5250.
								long audioStamp = (mBuffer.getTimestampSecond()*1000 + mBuffer.getTimestampMilSecond()/1000);
								// The continue skips the delete below, so the same head buffer
								// stays queued and is retried every 30 ms until RTVPlayState
								// becomes true.
								if( GlobalArea.RTVPlayState == false)
								{
									 try
									 {
										 sleep(30);
									 }
									 catch (InterruptedException e)
									 {
										 e.printStackTrace();
										 UtilYF.Log(UtilYF.KeyProcess, "VO"+TAG, UtilYF.getLineInfo()+" playAudioThread interrupt  .. break ");
										 break;
									 }
									continue;
								}
								else
								{
									// The stamp is published even while muted; only the write to
									// the track depends on muteListen.
									GlobalArea.setAudioStamp(audioStamp);
									if(Agency.muteListen == false)
									{
										// bfirstAudio belongs to this run, so the broadcast goes
										// out once per thread start, and only for types without
										// video.
										if(!bfirstAudio && !HHDeviceType.supportVideoFunction(type))
										{
										//首次接收到音频 是否要隐藏 加载动画 关闭打开音频功能
											bfirstAudio = true;
											SendBroadcast mBroadcast = SendBroadcast.getInstance();
											mBroadcast.sendBroadcastAPIEx(BroadcastType.B_PlayVoice_REQ,BroadcastType.I_PlayVoice,"YES","VO");
										}
										
										// Offset 0 and getLength form the end index, so the whole
										// buffer is written unless a stop request arrives first.
										D360PlayInstance.Play(mBuffer.getPcmBuffer(), 0,  mBuffer.getLength());
									}
								}
							}
							else
							{
								UtilYF.Log(UtilYF.KeyProcess, "VO"+TAG, UtilYF.getLineInfo()+"   mBuffer is null");
							}
							// The head is removed after it is played, muted, or found null, so a
							// null entry cannot stall the queue.
							D360RecordListenAudioList.deleteLisenAudioElemet();
							 try
							 {
								 sleep(10);
							 } catch (InterruptedException e)
							 {
								 e.printStackTrace();
								 UtilYF.Log(UtilYF.KeyProcess, "VO"+TAG, UtilYF.getLineInfo()+" playAudioThread interrupt  .. break ");
								 break;
							 }
						}
						else
						{
							 try
							 {
								 sleep(30);
							 }
							 catch (InterruptedException e)
							 {
								 e.printStackTrace();
								 UtilYF.Log(UtilYF.KeyProcess, "VO"+TAG, UtilYF.getLineInfo()+" playAudioThread interrupt  .. break ");
								 break;
							 }
						}
					}
					// Reached when either loop breaks or sees the stop flag. This is what stopPlay
					// waits for.
					exitAudioPlay = true;
					UtilYF.Log(UtilYF.KeyProcess, "VO"+TAG, UtilYF.getLineInfo()+" playAudioThreadState exit  playAudioThreadState is  "+playAudioThreadState);
			 }
		 };
		 playAudioThread.start();
	}
					
	/**
	 * Generation-1 player. Its wait polls every 10 ms for the speex flag with encoding code 16 or
	 * 17 and a positive rate, or for encoding code 11, and then calls setInfo. Its drain writes
	 * each packet once through PlayEx. It sleeps only when the list is empty, and it logs a
	 * throughput count about once a minute.
	 */
	public void Axv2audioPalyThread()
	{
		playAudioThread=new Thread()
		{
                 public void run()
                 {
                	 Ax2PcmNode  mBuffer;
                     Process.setThreadPriority(-9);
                     exitAudioPlay = false;
                     D360PlayInstance =getInstance();
                     UtilYF.Log(UtilYF.KeyProcess, "A104"+TAG, UtilYF.getLineInfo()+" start audio play thread.......##. playAudioThreadState  "+playAudioThreadState+"  Agency.muteListen "+Agency.muteListen+"  YFAVInfo.audioEncode "+YFAVInfo.audioEncode+" YFAVInfo.nSampleRate "+YFAVInfo.nSampleRate);
                     // The list is cleared before the wait, unlike in the generation-2 thread.
                     // Packets that arrive during the wait are kept and played once the track
                     // exists.
                     Ax2AudioPcmList.clearListenList();
                     while(!playAudioThreadState)
                     {
                        UtilYF.Log(UtilYF.KeyProcess, "A104"+TAG, UtilYF.getLineInfo()+"  encode type : "+YFAVInfo.audioEncode+" YFAVInfo.nSampleRate "+YFAVInfo.nSampleRate);
 	                    if( Speex.mspeexInit ==true && (YFAVInfo.audioEncode == 16 || YFAVInfo.audioEncode == 17) && YFAVInfo.nSampleRate > 0)
 	                    {//必须要是有声音的格式
 	                            D360PlayInstance.setInfo(1, YFAVInfo.nSampleRate, 1);
 	                            UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+" "+" encode type : "+YFAVInfo.audioEncode+" YFAVInfo.nSampleRate "+YFAVInfo.nSampleRate);
 	                            break;
 	                     }
 	                    else
 	                    {
 	                           try
 	                           {
 	                               Thread.sleep(10);
 	                           } catch (InterruptedException e)
 	                           {
 	                                e.printStackTrace();
 	                                break;
 	                            }
 	                     }
 	                     if(YFAVInfo.audioEncode== 11)
                         {
                             D360PlayInstance.setInfo(1, YFAVInfo.nSampleRate, 1);
                             UtilYF.Log(UtilYF.KeyProcess, "A104"+TAG, UtilYF.getLineInfo()+" wait wait  encode type : "+YFAVInfo.audioEncode+"  YFAVInfo.nSampleRate "+YFAVInfo.nSampleRate);
                             break;
                         }
                     }
                     UtilYF.Log(UtilYF.KeyProcess, "A104"+TAG, UtilYF.getLineInfo()+" wait wait  encode type : "+YFAVInfo.audioEncode+"  YFAVInfo.nSampleRate "+YFAVInfo.nSampleRate+" Ax2AudioPcmList.getLisenAudioListLength() "+Ax2AudioPcmList.getLisenAudioListLength());
                     // Together these count the packets played since the last log. Once more than
                     // 60000 ms have passed, the count is logged and both are reset. For example,
                     // 3000 packets over 60.5 s are logged, and the count starts again at 0.
                     long lastPlayAudioMills = System.currentTimeMillis();
                     
                     int bufferCount = 0;
                     
                     while(!playAudioThreadState)
                     {
                         if( D360PlayInstance == null )
                         {
                             UtilYF.Log(UtilYF.SeriousError, "A104"+TAG, UtilYF.getLineInfo()+" D360PlayInstance " +" is null");
                             break;
                         }
                       
                       if(Ax2AudioPcmList.getLisenAudioListLength() > 0)
                       {
                         
                               mBuffer = Ax2AudioPcmList.getLisenAudioListData(0);
                               if(mBuffer != null)
                               {
                               	// Records when each packet is taken, whether or not it is played.
                               	GlobalArea.setAxv2AudioPlayTime(System.currentTimeMillis());
                                       if(Agency.muteListen == false)
                                       {
                                       	bufferCount++;
                                       
                                           D360PlayInstance.PlayEx(mBuffer.getPcmBuffer(), 0,  mBuffer.getPacketLength());
                                           if(System.currentTimeMillis() - lastPlayAudioMills > 60*1000)
                                           {
                                           	UtilYF.Log(UtilYF.KeyProcess, "UdpTagSN"+TAG, UtilYF.getLineInfo()+"System.currentTimeMillis() - lastPlayAudioMills "+(System.currentTimeMillis() - lastPlayAudioMills) + " bufferCount "+bufferCount);
                                           	lastPlayAudioMills = System.currentTimeMillis();
                                           	bufferCount = 0;
                                           }
                                       }
                               }
                               // Deleting and then continuing skips the 5 ms sleep, so a backlog
                               // drains without pauses.
                               Ax2AudioPcmList.deleteLisenAudioElemet();
                               continue;
                        }
                       
                        try
                        {
                        	sleep(5);
                            continue;
                        }  catch (InterruptedException e)
                        {
                           
                            e.printStackTrace();
                            UtilYF.Log(UtilYF.KeyProcess, "A104"+TAG, UtilYF.getLineInfo()+" playAudioThread interrupt  .. break ");
                            break;
                        }
                     }
                     exitAudioPlay = true;
                     UtilYF.Log(UtilYF.KeyProcess, "A104"+TAG, UtilYF.getLineInfo()+" playAudioThreadState exit  playAudioThreadState is  "+playAudioThreadState);
                 } 
             };
             playAudioThread.start();
	}
	
	/**
	 * Zeroing audioEncode and nSampleRate makes the new thread's wait loop hold until the new
	 * stream sets fresh values. Clearing the stop flag before the thread starts lets a later
	 * stopPlay end it.
	 */
	public void startPlay(int type)
	{
		YFAVInfo.audioEncode = 0;
		YFAVInfo.nSampleRate = 0;
		exitAudioPlay = true;
		playAudioThreadState = false;
		// The new thread builds the next track through setInfo.
		track =null;
		int generation = HHDeviceType.productGeneration(type);
		UtilYF.Log(UtilYF.KeyProcess,"VO"+TAG, UtilYF.getLineInfo()+" "+" type "+type+"  device "+generation);
		// Generation 2 uses the D360 list, and generation 1 the Ax2 list. Any other value only logs,
		// and no thread is started.
		if(generation == 2)
		{
			audioPalyThread(type); 
		}
		else if(generation == 1)
		{
			Axv2audioPalyThread();
		}
		else 
		{
			UtilYF.Log(UtilYF.KeyProcess,"VO"+TAG, UtilYF.getLineInfo()+" "+" type "+type+"  device "+generation);
		}
	}
		
	/**
	 * The order matters. The flag is set first so both loops stop at their next check. The
	 * interrupt wakes a sleeping thread. The track is released only after the wait, so it is never
	 * released while the thread is still expected to write. The release happens even if the thread
	 * did not report its exit.
	 */
	public void stopPlay()
	{
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+"  w stopPlay ");
		 playAudioThreadState = true;
		 if(playAudioThread != null)
		{
			playAudioThread.interrupt();
		}
		 long current = System.currentTimeMillis();
		 UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+"  w stopPlay ");
		// The flag is checked every 200 ms, and the wait gives up once 1000 ms have passed since
		// the stop began.
		while(exitAudioPlay == false && (System.currentTimeMillis()-current)< 1000)
		{
			 try
			 {
				 UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+"  wait exit audio play play ing ing ......  ");
					Thread.sleep(200);
			 }
			 catch (InterruptedException e)
			 {
				 e.printStackTrace();
			 }
		}
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+"  w stopPlay ");
		if(exitAudioPlay == false)
		{
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+" no  succesfful exit audio play..... wait exit audio play play......  ");
		}
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+"  w stopPlay ");
		try
		{
			// Stop and release free the native track. Setting it to null makes Play and PlayEx
			// skip their writes instead of touching a released track.
			if(track != null)
			{
				track.stop();
				track.release();
				track = null;
			}
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+"  w stopPlay ");
	}
	
	/**
	 * Current time as a file-name stamp, e.g. yyyy-MM-dd_HH-mm-ss_SSS
	 * @return
	 */

	 public static String getyyyyMMdd_hhmmss_SSS() { 
		 // After the replacements the text has the form yyyy-MM-dd_HH-mm-ss-SSS, 23 characters
		 // long. Characters 0 to 19 hold the date and time, characters 20 to 23 hold the
		 // milliseconds, and the two parts are joined with an underscore. The sample strings are
		 // used only for their lengths.
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		 Date   curDate   =new  Date(System.currentTimeMillis());//获取当前时间 
		  String time = formatter.format(curDate);
		   time = time.replace(":", "-");
		   time = time.replace(" ", "_");
		   
		   String dateTime = (String)time.subSequence(0, "2015-01-09_05-52-18".length());
		   String  millis= (String)time.subSequence("2015-01-09_05-55-57-".length(), "2015-01-09_05-55-57-682".length());
		  String dest=dateTime+"_"+millis;
		   System.out.println("   dest:  "+dest);
		  return dest;
	}
	 
	 
	 /**
	  * Opens a new file named with the current timestamp plus D360.pcm and stores the stream in
	  * fpcm. It throws if the file cannot be created.
	  */
	 public static void initPCM() throws FileNotFoundException
	 { 
		 	srcpcDir = "/sdcard/"+getyyyyMMdd_hhmmss_SSS()+"D360.pcm";
			
			fpcm = new FileOutputStream(srcpcDir);
	 }
	 /**
	  * Does nothing until initPCM has opened a stream.
	  */
	 public static void  savePcm(byte[] buffer, int byteOffset, int byteCount)throws IOException
	 {
		 if(fpcm !=  null)
		 {
			 fpcm.write(buffer, byteOffset, byteCount);
		 }
	 }
	
	 /**
	  * count is in samples, so 160 samples become 320 bytes. Conversion starts at
	  * buffer[offset].
	  */
	 public static void  savePcm(short[] buffer, int offset, int count)throws IOException
	 {
		 byte[] pcmData = new byte[count*2];
		 int i = 0;
		 if(fpcm != null)
		 {
			 // little-endian 16-bit samples
			 for(i = 0; i< count; i++)
			 {
				short   sample = buffer[offset + i];
				 // The low byte comes first, then the high byte through an arithmetic shift. For
				 // example, 0x1234 becomes 0x34, 0x12, and -2 becomes 0xFE, 0xFF.
				 pcmData[i*2] =   (byte)sample;
				 pcmData[i*2+1] =   (byte)(sample >> 8);
			 }
			  fpcm.write(pcmData, 0, count*2);
		 }	
	 }
	 
	 /**
	  * Closes the test stream if initPCM opened one.
	  */
	 public static void  closePcm() throws IOException
	 {
		 if(fpcm != null)
		 {
				fpcm.close();
		 }
	 }
}
