/*
 * Decodes H.264 video on a background thread and shows it in this GLSurfaceView through OpenGL ES
 * 2. startupPlayVideo picks one of two decode loops, based on device generation and connect mode.
 * videoDecode reads DecodeObj frames from NetBufferList, and AXV2VideoDecode reads AXV2VideoNode
 * frames from D2gVideoList. Each loop writes decoded pictures into the shared Y/U/V planes and
 * calls requestRender, so onDrawFrame draws them on the GL thread. destroySurface stops a loop by
 * setting the static stop flag and then polling GlobalArea.enterPlay, which a loop clears on exit.
 * On a decoded frame, a set snapshot flag makes the loop copy the planes and post a message to
 * BitmapHandler, which writes a JPEG.
 */
package com.sellavio.lib360.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.BELLERIO.AXV2VideoNode;
import com.BELLERIO.D2gVideoList;
import com.syvorix.lib360net.Data.EnvBuffer;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.Util.Tools;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.agency.Agency;
import com.syvorix.lib360net.net.DecodeObj;
import com.syvorix.lib360net.net.HandlerVideo;
import com.syvorix.lib360net.net.NetBufferList;
import com.syvorix.lib360net.videoUtil.D360AudioBufferList;
import com.taldaza.sdkData.SDKInternetDeviceList;
import com.taldaza.sdkinterface.LibAnxinVideo;
import com.ffmpeg.H264Decode;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.SendBroadcast;
import com.sellavio.lib360.push.GetuiApplication;
import com.sellavio.mb.core.audio.D360RecordListenAudioList;
import com.opengles.OpenGLESDisplay;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PlaySurfaceView extends GLSurfaceView  implements GLSurfaceView.Renderer{
	protected static final String TAG = "PlaySurfaceView";
	/**
	 * Lock for the snapshot flags, and for the planes and picture size onDrawFrame draws. As an
	 * interned literal, any code synchronizing on the same literal shares this monitor.
	 */
	public static String synTakePictrueLock = "TakePictrueLock";
	/**
	 * Snapshot request: set it to true, and the next displayed frame copies its planes, clears the
	 * flag and sends BitmapHandler message 0.
	 */
	public static boolean takePictrueLock = false;
	/**
	 * Starts true, so the first frame displayed after the class loads is saved as a device icon
	 * (message 1); the flag is cleared after that one use.
	 */
	public static boolean takePictrueDevIcon = true;
	/**
	 * The single decode thread, non-null while a run is in progress; the thread sets it back to
	 * null when its loop returns, and startupPlayVideo waits up to 200 ms for that.
	 */
	public static Thread videoPlayThread = null;
	/**
	 * Stop flag: true asks the running decode loop to exit. destroySurface sets it; startupPlayVideo
	 * clears it before the thread starts, so a stop that comes first still ends it, and the thread
	 * resets it to false on exit.
	 */
	public static volatile boolean videoPlayThreadState = false;
	/**
	 * Set by startupPlayVideo(String) and used by BitmapHandler as the icon file name.
	 */
	private static String  CurrentDevID = "";
	/**
	 * AXV2VideoDecode uses these static flags, while videoDecode and tmpVideoDecode declare locals
	 * of the same names that hide them.
	 */
	public static boolean _playState = false;
	public static boolean  bfirstFrame = false;
	/**
	 * AXV2VideoDecode zeroes this at start and on each first displayed frame; its 10-second check
	 * applies only while the value is non-zero.
	 */
	public static long playBackTimeMills = 0;
	/**
	 * Current picture size; the 1280x720 defaults size the first planes, and a decode loop changes
	 * it only under synTakePictrueLock when the decoder reports a new size.
	 */
	public int mWidth = 1280;
	public int mHeigh = 720;
	/**
	 * Planes the decoder fills and onDrawFrame renders; initYUV replaces them whenever the size
	 * changes.
	 */
	byte [] yCompontent;
	byte [] uCompontent;
	byte [] vCompontent;
	/**
	 * Snapshot copies filled by saveBitmapYUV and read by BitmapHandler.
	 */
	byte [] ybmp;
	byte [] ubmp;
	byte [] vbmp;
	/**
	 * Raw H.264 dump stream, opened by initH264 and written by saveH264.
	 */
	public static FileOutputStream fpcm;
	public static String srcpcDir = "/sdcard/Test.h264";
	private Context mContext;
	private float last_x;
	private float last_y;
	/**
	 * 1 MiB scratch buffer handed through setData to both DecodeObj and AXV2VideoNode, whichever
	 * loop is running.
	 */
	private byte[] videoBufferNode = new byte[1024 * 1024];
	/**
	 * Native decoder handle: values above 0 are treated as valid, -1 before the first run and 0
	 * after Destory.
	 */
	long decodeHandler = -1;
	private PlaySurfaceView  glView;
	/**
	 * This constructor sets no renderer and leaves glView null, so the decode loops take their
	 * "get YUV error" branch and never request a render.
	 */
	public PlaySurfaceView(Context context) {
		super(context);
	}
	
	public PlaySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.glView = this;
		// GLSurfaceView needs the client version set before setRenderer. RENDERMODE_WHEN_DIRTY
		// means a frame is drawn only when a decode loop calls requestRender.
		this.glView.setEGLContextClientVersion(2);
		this.glView.setRenderer(this);
		this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
    
    /**
     * Empties the shared video and audio queues.
     */
    private void clearAVBuffer(){
    	NetBufferList.clearMapList();
	    D360RecordListenAudioList.clearListenList();
	    D360AudioBufferList.clearD360AudioList();
	    D360RecordListenAudioList.clearListenList();
	    D360RecordListenAudioList.clearRecordList();
	    NetBufferList.clearRecordList();    	
    }
	/**
	 * Sizes the view to the video size times scale, truncated by the int cast; for example,
	 * 640x360 at 1.5 gives 960x540.
	 */
	public void setVideoScale(int width,int height,float scale){
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.height =(int)(height * scale); 
		lp.width = (int)(width *scale);
		this.setLayoutParams(lp);
	}
	public void setVideoScale(int width,int height){
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.height = height; 
		lp.width = width;
		this.setLayoutParams(lp);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// Raises the GL thread's priority each frame so drawing keeps up with the decode thread,
		// which runs at -11.
		android.os.Process.setThreadPriority(-7);
        // The planes stay null until initYUV runs at the start of a decode run, so nothing is
        // drawn before then.
        if (vCompontent != null && vCompontent.length > 0) {
			try{
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
				                | GLES20.GL_DEPTH_BUFFER_BIT);
				GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
				GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT
				                | GLES20.GL_COLOR_BUFFER_BIT);
				// initYUV and a size change swap the planes and size under this lock.
				synchronized (synTakePictrueLock) {
					OpenGLESDisplay.render(yCompontent, uCompontent, vCompontent,mWidth, mHeigh);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
        }
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
         UtilYF.Log(UtilYF.KeyProcess,TAG,UtilYF.getLineInfo() + "onSurfaceChanged" + " " + "width: " + width+ " height: " + height);
		// OpenGLESDisplay gets the new surface size before the viewport is set to the full
		// surface.
		OpenGLESDisplay.setup(width, height);
		//设置视窗大小及位置 
		GLES20.glViewport(0, 0, width, height); 
	}

	/**
	 * Nothing to create here; display setup happens in onSurfaceChanged.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
	
	/**
	 * Planes are laid out as I420 (4:2:0): Y is w*h and U, V a quarter each, so 1280x720 gives
	 * 921600 bytes plus 230400 each. Y 0 with chroma -128 (unsigned 128) shows black until the
	 * first frame. The bmp planes mirror these sizes for snapshots. onDrawFrame waits on the lock
	 * meanwhile, so it never draws a freed or half-built set.
	 */
	public void initYUV() {
		// The decode loops call this while they already hold the lock; Java monitors are
		// reentrant, so the nested lock does not block.
		synchronized (synTakePictrueLock) {
			privateFreeYuv();
			yCompontent = new byte[mWidth * mHeigh];
			uCompontent = new byte[mWidth * mHeigh / 4];
			vCompontent = new byte[mWidth * mHeigh / 4];
			Arrays.fill(yCompontent, (byte)0);
			Arrays.fill(uCompontent, (byte)-128);
			Arrays.fill(vCompontent, (byte)-128);
			ybmp = new byte[mWidth * mHeigh];
			ubmp = new byte[mWidth * mHeigh / 4];
			vbmp = new byte[mWidth * mHeigh / 4];
			Arrays.fill(ybmp, (byte)0);
			Arrays.fill(ubmp, (byte)-128);
			Arrays.fill(vbmp, (byte)-128);
		}
        UtilYF.Log(UtilYF.KeyProcess,TAG,UtilYF.getLineInfo()+" init YUV over. ");
	}
	/**
	 * Only drops the references so the old arrays can be collected; initYUV calls it under the
	 * lock before allocating.
	 */
	private void privateFreeYuv(){
		if (yCompontent != null) {
			yCompontent = null;
		}
		if (uCompontent != null) {
			uCompontent = null;
		}
		if (vCompontent != null) {
			vCompontent = null;
		}	
		if (ybmp != null) {
			ybmp = null;
		}
		if (ubmp != null) {
			ubmp = null;
		}
		if (vbmp != null) {
			vbmp = null;
		}	
        UtilYF.Log(UtilYF.KeyProcess,TAG,UtilYF.getLineInfo()+" Free YUV over. ");
	}
	
	
	
	
	
	/**
	 * Live decode loop over NetBufferList. It peeks the head frame, drops frames until a key
	 * frame, paces each frame against the first key frame's timestamps, decodes it and removes it.
	 * Runs until the stop flag is set or no decoder handle is obtained, then destroys the handle
	 * and clears enterPlay; it returns false on every path.
	 */
	private boolean videoDecode() {
		boolean _playState = false;
		boolean bfirstFrame = false;
		boolean waitIFrame = false;
		long lastSerail = 0;
		long natviePlayTime = 0;
		long videoStreamPlayTime = 0;
		GlobalArea.enterPlay = true;
		DecodeObj data = new DecodeObj();
		HandlerVideo.lastStreamType =0;
		initYUV();
		data.setData(videoBufferNode);
		GlobalArea.setRTVCheckTime(0);
		GlobalArea.enterSDPlay = false;
		// Retries decoder creation every 50 ms while no stop is requested. An interrupt gives up
		// with handle 0, and a stop during the retries leaves the handle at 0 or below; either way
		// the main loop below never runs.
		do{ 
			if(decodeHandler > 0){
				H264Decode.Destory(decodeHandler);
				decodeHandler = 0;
			}
			decodeHandler = H264Decode.Initlization();
			if (decodeHandler > 0) {
				UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+ "H264Decode  init success  "+decodeHandler);
				break;
			} else {
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+ "H264Decode  init error  "+decodeHandler);
				decodeHandler = H264Decode.Initlization();
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
					decodeHandler = 0;
					break;
				}
			}
		}while(videoPlayThreadState ==false);

		SendBroadcast _broadcastInstance = SendBroadcast.getInstance();
		UtilYF.Log(UtilYF.SeriousError, "avUdpTagSN"+ TAG,UtilYF.getLineInfo()+ "Video decode Inst  ssss ing ing ing ing ing  ."
						+ HandlerVideo.lastStreamType
						+ " palyStreamState  "+ EnvBuffer.palyStreamState
						+ " decodeHandler "+decodeHandler
						+" videoPlayThreadState "+videoPlayThreadState);
		while (videoPlayThreadState == false && decodeHandler >0) {
			boolean canDecode = false;	
			// Only peeks the head under the list lock; each path below removes the head itself
			// once it is done with that frame.
			synchronized (NetBufferList.synVideoLock) {
					if(NetBufferList.datalist != null && NetBufferList.datalist.size() > 0){
						data.initObject(NetBufferList.datalist.get(0));
						canDecode = true;
					}
			}
			// An empty queue, or a head shorter than 4 bytes, takes the 50 ms sleep branch.
			if(canDecode && data != null && data.getLen() >= 4){
				// After a serial gap, non-key frames are discarded until a key frame
				// resynchronises the decoder.
				if(waitIFrame && data.isKeyFrame() == false){
					UtilYF.Log(UtilYF.SeriousError,"avPlaySurfaceView",UtilYF.getLineInfo() +" wait I key  I key ... serial "+data.getSerial());
					NetBufferList.removeData(0);
					continue;
				}
				waitIFrame = false;
				// The first key frame anchors the pacing: for example, wall clock 10000 and stream
				// stamp 2000 store a check time of 8000 and make 2000 the play time.
				if(bfirstFrame ==false && HandlerVideo.lastStreamType != 0x8c){
					if(data.keyFrame == false){
						UtilYF.Log(UtilYF.SeriousError,TAG,UtilYF.getLineInfo()+ " del del...................----");
						NetBufferList.removeData(0);
						continue;
					}else{
						bfirstFrame = true;
						natviePlayTime = System.currentTimeMillis();
						videoStreamPlayTime = data.getVideoMillTimestamp();
						UtilYF.Log(UtilYF.SeriousError,TAG,UtilYF.getLineInfo()+ " natviePlayTime: "+natviePlayTime
								+" videoStreamPlayTime "+videoStreamPlayTime
								+" interl "+(natviePlayTime - videoStreamPlayTime));
						GlobalArea.setRTVCheckTime((natviePlayTime - videoStreamPlayTime));
						GlobalArea.setRTVPlayTime(videoStreamPlayTime);
						GlobalArea.RTVPlayState = true;
					}
				}
				// 控制播放时间
				else {
						// A frame counts as early when wall time since the anchor is at most
						// stream time since the anchor. For example, a frame with stamp 2500 seen
						// at wall 10300 gives 300 ≤ 500. An early frame waits 10 ms and is then
						// decoded anyway.
						if((System.currentTimeMillis() - natviePlayTime) <= (data.getVideoMillTimestamp() - videoStreamPlayTime)){
							if(data.getStreamType() == 0){
								// For stream type 0, when the audio stamp is 500 ms or more ahead
								// of this frame, deleteFrame discards the video instead of
								// decoding it, so video catches up with audio.
								if((GlobalArea.getAudioStamp() - data.getVideoMillTimestamp() ) >= 500){
									UtilYF.Log(UtilYF.KeyProcess,TAG,UtilYF.getLineInfo()+" 1000 data.getVideoMillTimestamp() " +data.getVideoMillTimestamp()
											+" GlobalArea.getAudioStamp() "+GlobalArea.getAudioStamp()
											+" gap "+(GlobalArea.getAudioStamp() - data.getVideoMillTimestamp()));
									NetBufferList.deleteFrame();
									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									continue;
								}
							}
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
				}
				GlobalArea.setRealTime(data.getVideoMillTimestamp());
				// Serials must rise by exactly 1 unless the frame is a key frame. For example,
				// last 41 and now 43 (non-key) sets waitIFrame. That frame is still decoded, but
				// later non-key frames are dropped until a key frame arrives.
				if(lastSerail != 0){
					if(data.getSerial() - lastSerail == 1 || data.isKeyFrame()){
					}else{
						UtilYF.Log(UtilYF.KeyProcess, "avPlaySurfaceView", UtilYF.getLineInfo()+"  waitIFrame  waitIFrame  waitIFrame lastSerail "+lastSerail
								+" data.getSerial() " +data.getSerial());
						waitIFrame = true;
					}
				}
				lastSerail = data.getSerial();
				// A positive result is taken as a finished picture; only then are the size and
				// pixels read.
				if (H264Decode.DecodeH264Frame(decodeHandler,
						data.getData(), data.getOffest(), data.getLen()) > 0) {
					// A change of width or height triggers reallocation. The size and planes are
					// swapped under the lock onDrawFrame draws under, and this frame is dropped
					// without being copied out.
					if (mWidth != H264Decode.GetWidth(decodeHandler) || mHeigh != H264Decode.GetHeight(decodeHandler)) {
						synchronized (synTakePictrueLock) {
							mWidth = H264Decode.GetWidth(decodeHandler);
							mHeigh = H264Decode.GetHeight(decodeHandler);
							UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+ " reInit YUV  mWidth: " + mWidth+ " mHeigh  "+ mHeigh);
							this.initYUV();
						}
						NetBufferList.removeData(0);
						continue;
					}
					// A positive GetYUVPixels result fills the current planes directly, so the
					// planes must already match the decoder size, which the check above ensures.
					if (H264Decode.GetYUVPixels(decodeHandler,yCompontent, uCompontent, vCompontent) > 0 && glView != null) {
						// Starts audio listening and reports the play state once per run, on the
						// first displayed frame.
						if(_playState == false){
							UtilYF.Log(UtilYF.KeyProcess,"avPlaySurfaceView",UtilYF.getLineInfo()+" -----------------------------------===================----------------------------------- ");
							Agency mAgency = Agency.getMediator();
							mAgency.startVideoListen();
							UtilYF.Log(UtilYF.KeyProcess,"avPlaySurfaceView",UtilYF.getLineInfo() + "---video decode success ,start draw YUV to surface.");
							_broadcastInstance.sendVideoPlayState("YES");
							_playState = true;
						}
						// Both flags are tested under the lock so the plane copy cannot overlap a
						// reallocation. If both are set, the planes are copied twice and messages
						// 1 and 0 are both posted.
						synchronized (synTakePictrueLock) {
							if (takePictrueDevIcon == true) {
								saveBitmapYUV();
								takePictrueDevIcon = false;
								if (BitmapHandler != null) {
									BitmapHandler.sendEmptyMessage(1);
								}
							}
							if (takePictrueLock == true) {
								saveBitmapYUV();
								takePictrueLock = false;
								if (BitmapHandler != null) {
									BitmapHandler.sendEmptyMessage(0);
								}
							}
						}
						// Queues onDrawFrame on the GL thread; with RENDERMODE_WHEN_DIRTY this is
						// the only thing that draws new frames.
						glView.requestRender();
						
					} else {
						UtilYF.Log(UtilYF.SeriousError,TAG,UtilYF.getLineInfo() + " get YUV error.");
					}
				} else {
					UtilYF.Log(UtilYF.SeriousError,TAG,UtilYF.getLineInfo() + " decode error.  ");
				}
					// Whether decoding succeeded or failed, the head is removed here; the paths
					// that continue earlier remove it themselves.
					NetBufferList.removeData(0);
			} else {
				// no data yet
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
					continue;
				}
			}
			data.setLen(0);
		}

		// Destroying the handle before clearing enterPlay means that once destroySurface sees
		// enterPlay false, the decoder is already released.
		if(decodeHandler > 0){
			H264Decode.Destory(decodeHandler);
			decodeHandler = 0;
		}
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+ "videoDecode  exit exit ...  ");
		GlobalArea.enterPlay = false;
		return false;
	}
	/**
	 * Spreads the audio gap over the queued frames. For example, nAudioGap 600 with 20 frames
	 * gives 30. An empty queue, a gap of 0 or less, or a quotient of 0 (50 over 100 frames) falls
	 * back to 30.
	 */
	private long getPlayGap(){
		long gap = 0;
		long interval = GlobalArea.nAudioGap;
		int length = NetBufferList.getDataListLength();
		if(length <= 0 || interval <= 0){
			gap = 30;
		}else{
			gap = interval / length;
			if(gap <= 0){
				gap = 30;
			}
		}
		return gap;
	}
	/**
	 * Callers hold synTakePictrueLock; initYUV sizes both plane sets the same, so the lengths
	 * always match.
	 */
	private void saveBitmapYUV() {
		System.arraycopy(yCompontent, 0, ybmp, 0, yCompontent.length);
		System.arraycopy(uCompontent, 0, ubmp, 0, uCompontent.length);
		System.arraycopy(vCompontent, 0, vbmp, 0, vCompontent.length);
	}

	/**
	 * Saves the planes saveBitmapYUV copied as a JPEG in the folder LibAnxinVideo.InitImagStorageDir
	 * set: message 0 a picture named by the time, message 1 the icon of the device played, named by
	 * its ID.
	 */
	Handler BitmapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 names the file by device ID, and any other message by the current time to
			// the millisecond.
			String dir = LibAnxinVideo.getImageStorageDir();
			String name = msg.what == 1 ? CurrentDevID : Tools.getyyyyMMdd_hhmmss_SSS();
			// When the directory or name fails the check, nothing is written.
			if (!UtilYF.StringValidity(TAG, "BitmapHandler", dir, name)) {
				return;
			}
			Bitmap bitmap;
			synchronized (synTakePictrueLock) {
				// yuvToArgb reads width*height luma bytes, so a snapshot whose length no longer
				// matches the current size is dropped.
				if (ybmp == null || ybmp.length != mWidth * mHeigh) {
					return;
				}
				// Conversion runs under the lock so the arrays and size cannot change mid-read;
				// the slower JPEG encode and file write run after the lock is released.
				bitmap = Bitmap.createBitmap(yuvToArgb(ybmp, ubmp, vbmp, mWidth, mHeigh), mWidth, mHeigh, Bitmap.Config.ARGB_8888);
			}
			File file = new File(dir, name + ".jpg");
			// JPEG quality is 90; try-with-resources closes the stream even when compress or the
			// write fails.
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + " saved " + file);
			} catch (IOException e) {
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + " not saved " + file + " " + e);
			}
		}
	};

	/**
	 * I420 planes to ARGB pixels (BT.601, video range).
	 */
	private static int[] yuvToArgb(byte[] y, byte[] u, byte[] v, int width, int height) {
		// Each 2x2 block of luma shares one chroma sample. With width 4, pixel 9 (row 2, column 1)
		// maps to chroma (9/4/2)*2 + 1/2 = 2.
		int[] argb = new int[width * height];
		for (int i = 0; i < argb.length; i++) {
			int chroma = (i / width / 2) * (width / 2) + (i % width) / 2;
			// Fixed-point with 8 fractional bits. Y=16 with U=V=128 gives c=128, which shifts to 0
			// (black). Y=235 gives c=65390, which shifts to 255 (white).
			int c = ((y[i] & 0xFF) - 16) * 298 + 128;
			int d = (u[chroma] & 0xFF) - 128;
			int e = (v[chroma] & 0xFF) - 128;
			argb[i] = 0xFF000000 | clamp((c + 409 * e) >> 8) << 16 | clamp((c - 100 * d - 208 * e) >> 8) << 8 | clamp((c + 516 * d) >> 8);
		}
		return argb;
	}

	/**
	 * Keeps each channel in 0..255 before it is shifted into the ARGB word.
	 */
	private static int clamp(int value) {
		return Math.max(0, Math.min(255, value));
	}
	/**
	 * Blocks the caller: it asks the decode thread to stop, then polls enterPlay every 200 ms for
	 * about 1500 ms. It returns either way and only logs when the loop has not exited in time.
	 */
	public void destroySurface(){
		if(videoPlayThread != null){
			videoPlayThreadState = true;
			// The interrupt cuts short whichever sleep the loop is in, so the stop flag is seen
			// sooner.
			videoPlayThread.interrupt();
		}
		long currentMill = System.currentTimeMillis(); 
		while(GlobalArea.enterPlay == true && System.currentTimeMillis() - currentMill < 1500)
		{
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			UtilYF.Log(UtilYF.KeyProcess, "UdpTagSN"+TAG, UtilYF.getLineInfo()+"  wait video decode thread exit .... ");
		}
		if(GlobalArea.enterPlay == true){
			UtilYF.Log(UtilYF.KeyProcess, "UdpTagSN"+TAG, UtilYF.getLineInfo()+" \tSorry  1500  over I'm  exit.. ");
		}
	}
	/**
	 * Waits up to 200 ms, in 20 ms steps, for a previous decode thread to finish. If one is still
	 * there, it only logs and starts nothing. Returns false in both cases.
	 */
	public boolean startupPlayVideo(){
        long current = System.currentTimeMillis();
		UtilYF.Log(UtilYF.SeriousError,"avPlaySurfaceView",UtilYF.getLineInfo() + "startupPlayVideo   ---------------------------- 1 ");
        while(System.currentTimeMillis() - current < 200 && videoPlayThread != null){
        	try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
		if(videoPlayThread == null){
			videoPlayThread = new Thread() {
				@Override
				public void run() {
					android.os.Process.setThreadPriority(-11);
					UtilYF.Log(UtilYF.SeriousError,"avPlaySurfaceView",UtilYF.getLineInfo() + "startupPlayVideo   ----------------------------  2 ");
					long current = System.currentTimeMillis();
					// wait runing connect mode
					while(System.currentTimeMillis() - current < 3000 && GlobalArea.internetVideoConnectMode ==-1 && GlobalArea.CurrentConnectMode == 1){
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
					UtilYF.Log(UtilYF.SeriousError,"avPlaySurfaceView",UtilYF.getLineInfo() + "startupPlayVideo   ----------------------------  3 ");
					UtilYF.Log(UtilYF.SeriousError,"avPlaySurfaceView",UtilYF.getLineInfo() + "GetuiApplication.video_playing_dev_type  "
							+ GetuiApplication.video_playing_dev_type+" GlobalArea.internetVideoConnectMode "+GlobalArea.internetVideoConnectMode);
					// Generation 2 uses videoDecode unless the connect mode is 5. Generation 1, or
					// mode 5 with any generation, uses AXV2VideoDecode. Anything else only logs,
					// and the thread ends.
					if (2 == HHDeviceType.productGeneration(GetuiApplication.video_playing_dev_type)&& GlobalArea.internetVideoConnectMode != 5) {
						videoDecode();
					} else if (1 == HHDeviceType.productGeneration(GetuiApplication.video_playing_dev_type) || GlobalArea.internetVideoConnectMode == 5) {
						AXV2VideoDecode();
					} else {
						UtilYF.Log(UtilYF.SeriousError, "PlaySurfaceView", UtilYF.getLineInfo()+ "GetuiApplication.video_playing_dev_type  "
										+ GetuiApplication.video_playing_dev_type+" GlobalArea.internetVideoConnectMode "+GlobalArea.internetVideoConnectMode);
					}
					// Clearing both after the loop returns lets the next startupPlayVideo start a
					// thread and keeps an old stop request from ending the next run.
					videoPlayThread = null ;
					videoPlayThreadState = false;
				}
			};
			videoPlayThreadState = false;
			videoPlayThread.start();
		}else{
			UtilYF.Log(UtilYF.SeriousError,"PlaySurfaceView",UtilYF.getLineInfo()+"videoPlayThread not exit.... videoPlayThread "+videoPlayThread);		
		}
		return false;
	}
	/**
	 * Variant for a given device: the type comes from the device list by ID, with no connect-mode
	 * wait and no mode-5 branch. The ID is kept as the icon file name.
	 */
	public boolean startupPlayVideo(final String devID){

        long current = System.currentTimeMillis();
        CurrentDevID = devID;
		UtilYF.Log(UtilYF.KeyProcess,"sdk"+TAG,UtilYF.getLineInfo()+" oncreate .......... CurrentDevID:"+CurrentDevID);
        while(System.currentTimeMillis() - current < 200 && videoPlayThread != null){
        	try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
		UtilYF.Log(UtilYF.KeyProcess,"sdk"+TAG,UtilYF.getLineInfo()+" oncreate ..........");

		if(videoPlayThread == null){
			videoPlayThread = new Thread() {
				@Override
				public void run() {
					UtilYF.Log(UtilYF.KeyProcess,"sdk"+TAG,UtilYF.getLineInfo()+" oncreate ..........");
					int devType = SDKInternetDeviceList.getDevType(devID);
					android.os.Process.setThreadPriority(-11);
					if (2 == HHDeviceType.productGeneration(devType)) {
						UtilYF.Log(UtilYF.KeyProcess,"sdk"+TAG,UtilYF.getLineInfo()+" oncreate ..........");
						videoDecode();
					} else if (1 == HHDeviceType.productGeneration(devType)) {
						AXV2VideoDecode();
					} else {
						 UtilYF.Log(UtilYF.SeriousError, "PlaySurfaceView",  UtilYF.getLineInfo()+ "GetuiApplication.video_playing_dev_type  ");
					}
			
					videoPlayThread = null ;
					videoPlayThreadState = false;
				}
			};
			videoPlayThreadState = false;
			videoPlayThread.start();
		}else{
			UtilYF.Log(UtilYF.SeriousError,"PlaySurfaceView",UtilYF.getLineInfo()+"videoPlayThread videoPlayThread "+videoPlayThread);		
		}
		return false;
	}
	/**
	 * Only logs the touch; GLSurfaceView's default handling decides the result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		UtilYF.Log(UtilYF.KeyProcess,TAG,UtilYF.getLineInfo()+"PlaySurfaceView  Touch Event."); 
		return super.onTouchEvent(event);
	}

	/**
	 * Decode loop over D2gVideoList using the static _playState and bfirstFrame. Unless the
	 * connect mode is 5, it sends a start-monitor broadcast first and a stop-monitor broadcast on
	 * exit. It returns false on every path.
	 */
	private boolean AXV2VideoDecode() {
		_playState = false;
		bfirstFrame = false;
		boolean lastIsPlayStream = false;
		AXV2VideoNode axV2VideoNode = new AXV2VideoNode();
		GlobalArea.enterPlay = true;
		initYUV();
		axV2VideoNode.setData(videoBufferNode);
		SendBroadcast mBroadcast = SendBroadcast.getInstance();
		if(GlobalArea.internetVideoConnectMode != 5)
			mBroadcast.sendBroadcastAPI(BroadcastType.B_StartAXV2StreamMonitor_REQ, BroadcastType.I_StartAXV2StreamMonitor, "YES");
		UtilYF.Log(UtilYF.SeriousError, TAG,UtilYF.getLineInfo()+ " AXV2VideoDecode  ");
		do {
			if (decodeHandler > 0) {
				H264Decode.Destory(decodeHandler);
				decodeHandler = 0;
			}
			decodeHandler = H264Decode.Initlization();
			if (decodeHandler > 0) {
				UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+ "H264Decode  init success  " + decodeHandler);
				break;
			} else {
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+ "H264Decode  init error  " + decodeHandler);
				decodeHandler = H264Decode.Initlization();
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
					decodeHandler = 0;
					break;
				}
			}
		} while (videoPlayThreadState == false);
		SendBroadcast _broadcastInstance = SendBroadcast.getInstance();	
		playBackTimeMills = 0;
		while (videoPlayThreadState == false && decodeHandler > 0) {
			// Resets the reused node before each fill so fields from the previous frame do not
			// carry over.
			axV2VideoNode.resetAXV2VideoNode();
				if(D2gVideoList.getmD2gVideoList() != null && D2gVideoList.getmD2gVideoListLength() > 0){
					// A node that cannot be parsed is dropped and the next one is tried at once,
					// without sleeping.
					if (axV2VideoNode.setAXV2VideoNode(D2gVideoList.getmD2gVideoListNode(0)) == -1) {
						UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+ " D2gVideoList.getmD2gVideoListNode(0) is error.   ");
						D2gVideoList.delmD2gVideoList(0);
						continue;
					}
					//calc the realtime
					if(axV2VideoNode.getStreamSampleSec() == 0){
						GlobalArea.setRealTime(System.currentTimeMillis());
					}else{
						long second = axV2VideoNode.getStreamSampleSec();
						GlobalArea.setRealTime(second * 1000);
					}
					// When the node switches between play and non-play streams, the next frame
					// must be a key frame and the play state is reported again.
					if(lastIsPlayStream != axV2VideoNode.isPlayStream()){
						bfirstFrame = false;
						_playState = false;
						lastIsPlayStream = axV2VideoNode.isPlayStream();
					}
					// For a non-play stream, 10 s or more after playBackTimeMills the state is
					// reset, so the next displayed frame reports it again.
					if(axV2VideoNode.isPlayStream() == false && playBackTimeMills != 0 && (System.currentTimeMillis() - playBackTimeMills) >= 10000){
						UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+ " RRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRTTTTTTTTTTTTTTTTTTTTTTTTTTTTT ");
						_playState = false;
					}
					// Frame type 1 is the only type accepted as the first frame of a segment;
					// every other type is dropped until one arrives.
					if(bfirstFrame == false && axV2VideoNode.getFrameType() != 1){
						UtilYF.Log(UtilYF.SeriousError, TAG,  UtilYF.getLineInfo() + " D2gVideoList.getmD2gVideoListNode(0) find I frame  . ..........  ");
						D2gVideoList.delmD2gVideoList(0);
						continue;
					}
					bfirstFrame = true;
					// A failed decode here is not logged; the head is still removed below.
					if (H264Decode.DecodeH264Frame(decodeHandler, axV2VideoNode.getData(), 0, axV2VideoNode.getLen()) > 0) {
						if (mWidth != H264Decode.GetWidth(decodeHandler) || mHeigh != H264Decode.GetHeight(decodeHandler)) {
							synchronized (synTakePictrueLock) {
								mWidth = H264Decode.GetWidth(decodeHandler);
								mHeigh = H264Decode.GetHeight(decodeHandler);
								UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+ " reInit YUV  mWidth: " + mWidth+ " mHeigh  "+ mHeigh);
								this.initYUV();
							}
							// As in videoDecode, the frame that changed the size is dropped.
							D2gVideoList.delmD2gVideoList(0);
							  continue;
						}
						if (H264Decode.GetYUVPixels(decodeHandler,yCompontent, uCompontent, vCompontent) > 0 && glView != null) {
							// Non-play streams start audio listening and send the video play
							// state; play streams send the ReportSDVideoPlayState broadcast
							// instead.
							if(_playState == false){
								playBackTimeMills = 0;
								if(axV2VideoNode.isPlayStream() == false){
									Agency mAgency = Agency.getMediator();
									mAgency.startVideoListen();
									UtilYF.Log(UtilYF.KeyProcess,"avPlaySurfaceView",UtilYF.getLineInfo() + "---video decode success ,start draw YUV to surface.");
										_broadcastInstance.sendVideoPlayState("YES");
								}else{
									_broadcastInstance.sendBroadcastAPI(BroadcastType.B_ReportSDVideoPlayState_REQ,BroadcastType.I_ReportSDVideoPlayState, "YES");
								}
								_playState = true;
							}
							synchronized (synTakePictrueLock) {
								if (takePictrueDevIcon == true) {
									saveBitmapYUV();
									takePictrueDevIcon = false;
									if (BitmapHandler != null) {
										BitmapHandler.sendEmptyMessage(1);
									}
								}
								if (takePictrueLock == true) {
									saveBitmapYUV();
									takePictrueLock = false;
									if (BitmapHandler != null) {
										BitmapHandler.sendEmptyMessage(0);
									}
								}
							}
							glView.requestRender();
							
						} else {
							UtilYF.Log(UtilYF.SeriousError,TAG,UtilYF.getLineInfo() + " get YUV error.");
						}
					} 
					D2gVideoList.delmD2gVideoList(0);
					
				}else{
					//wait new packet network arrived
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
		}

		if(decodeHandler > 0){
			H264Decode.Destory(decodeHandler);
			decodeHandler = 0;
		}
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+ " axV2   videoDecode  exit exit ...  ");
		GlobalArea.enterPlay = false;
		if(GlobalArea.internetVideoConnectMode != 5)
			mBroadcast.sendBroadcastAPI(BroadcastType.B_StopAXV2StreamMonitor_REQ, BroadcastType.I_StopAXV2StreamMonitor, "YES");
		return false;
	}
	/**
	 * Simpler form of the D2gVideoList loop with local flags. It has no stream switching,
	 * real-time tracking or monitor broadcasts. It sleeps 10 ms after every pass, even after a
	 * frame, and logs the queue length each time getCurrentS advances by more than 2.
	 */
	private boolean tmpVideoDecode() {
		boolean _playState = false;
		boolean bfirstFrame = false;
		AXV2VideoNode axV2VideoNode = new AXV2VideoNode();
		GlobalArea.enterPlay = true;
		initYUV();
		axV2VideoNode.setData(videoBufferNode);
		UtilYF.Log(UtilYF.SeriousError, TAG,UtilYF.getLineInfo()+ " AXV2VideoDecode  ");
		do{ 
			if(decodeHandler > 0){
				H264Decode.Destory(decodeHandler);
				decodeHandler = 0;
			}
			decodeHandler = H264Decode.Initlization();
			if (decodeHandler > 0) {
				 UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+ "H264Decode  init success  "+decodeHandler);
				break;
			} else {
				UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+ "H264Decode  init error  "+decodeHandler);
				decodeHandler = H264Decode.Initlization();
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
					decodeHandler = 0;
					break;
				}
			}
		}while(videoPlayThreadState ==false);
		SendBroadcast _broadcastInstance = SendBroadcast.getInstance();
		
		long lastsec = UtilYF.getCurrentS();
		while (videoPlayThreadState == false && decodeHandler > 0) {
			if(UtilYF.getCurrentS() - lastsec > 2){
				lastsec = UtilYF.getCurrentS();
				UtilYF.Log(UtilYF.SeriousError, TAG,  UtilYF.getLineInfo() + " VVVVV D2gVideoList.getmD2gVideoListLength()   "+D2gVideoList.getmD2gVideoListLength());
			}
			axV2VideoNode.resetAXV2VideoNode();
				if(D2gVideoList.getmD2gVideoList() != null && D2gVideoList.getmD2gVideoListLength() > 0){
					if (axV2VideoNode.setAXV2VideoNode(D2gVideoList.getmD2gVideoListNode(0)) == -1) {
						UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+ " D2gVideoList.getmD2gVideoListNode(0) is error.   ");
						D2gVideoList.delmD2gVideoList(0);
						continue;
					}
					if(bfirstFrame == false && axV2VideoNode.getFrameType() != 1){
						UtilYF.Log(UtilYF.SeriousError, TAG,  UtilYF.getLineInfo() + " D2gVideoList.getmD2gVideoListNode(0) find I frame  .   ");
						D2gVideoList.delmD2gVideoList(0);
						continue;
					}
					bfirstFrame = true;
					if (H264Decode.DecodeH264Frame(decodeHandler, axV2VideoNode.getData(), 0, axV2VideoNode.getLen()) > 0) {
						if (mWidth != H264Decode.GetWidth(decodeHandler) || mHeigh != H264Decode.GetHeight(decodeHandler)) {
							synchronized (synTakePictrueLock) {
								mWidth = H264Decode.GetWidth(decodeHandler);
								mHeigh = H264Decode.GetHeight(decodeHandler);
								UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+ " reInit YUV  mWidth: " + mWidth+ " mHeigh  "+ mHeigh);
								this.initYUV();
							}
							D2gVideoList.delmD2gVideoList(0);
							  continue;
						}
						if (H264Decode.GetYUVPixels(decodeHandler,yCompontent, uCompontent, vCompontent) > 0 && glView != null) {
							if(_playState == false){
								_broadcastInstance.sendVideoPlayState("YES");
								_playState = true;
							}
							synchronized (synTakePictrueLock) {
								if (takePictrueDevIcon == true) {
									saveBitmapYUV();
									takePictrueDevIcon = false;
									if (BitmapHandler != null) {
										BitmapHandler.sendEmptyMessage(1);
									}
								}
								if (takePictrueLock == true) {
									saveBitmapYUV();
									takePictrueLock = false;
									if (BitmapHandler != null) {
										BitmapHandler.sendEmptyMessage(0);
									}
								}
							}
							glView.requestRender();
							
						} else {
							UtilYF.Log(UtilYF.SeriousError,TAG,UtilYF.getLineInfo() + " get YUV error.");
						}
					} else {
						UtilYF.Log(UtilYF.SeriousError,TAG,UtilYF.getLineInfo() + " decode error.  ");
					}
					D2gVideoList.delmD2gVideoList(0);
					
				}
			
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if(decodeHandler > 0){
			H264Decode.Destory(decodeHandler);
			decodeHandler = 0;
		}
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo()+ " axV2   videoDecode  exit exit ...  ");
		GlobalArea.enterPlay = false;
		return false;
	}	
	/**
	 * Opens a new dump file under /sdcard, named by the time with an "_1.h264" suffix; it throws
	 * FileNotFoundException when the file cannot be created.
	 */
	public static void initH264()throws FileNotFoundException{	
		srcpcDir = "/sdcard/"+Tools.getyyyyMMdd_hhmmss_SSS()+"_1"+".h264";
		PlaySurfaceView.fpcm  = new FileOutputStream(srcpcDir);  
	}
	/**
	 * Does nothing until initH264 has opened a stream.
	 */
	public static void saveH264(byte[] buffer,int byteOffset, int byteCount) throws IOException  {
        if(fpcm != null)
			 fpcm.write(buffer, byteOffset, byteCount);
	}
	/**
	 * Closes the stream but leaves fpcm set, so initH264 must run again before further saveH264
	 * calls.
	 */
	public static void closeH264() throws IOException{
		if(fpcm != null)
		{
			fpcm.close();
		}
	}
}
