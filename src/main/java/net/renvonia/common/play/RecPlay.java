/*
 * Plays a recorded file through NetClient native calls. StartPlay opens and starts the file under
 * lockHandle and then launches the periodic update thread. updateView pulls decoded frames into
 * VideoDraw's buffer and asks for redraws, and onDrawVideo paints them and reports progress about
 * once a second. AudioPlay pulls sound through onReadWavData. lockHandle guards mPlayHandle across
 * start and stop, the update thread and the audio reader. View clicks are passed on to
 * RecPlayListener.
 */
package net.renvonia.common.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renvonia.gviewer.NetClient;

public class RecPlay extends UpdateThread
	implements AudioPlay.AudioReader,VideoView.VViewListener {

	private Object lockHandle = new Object(); //播放文件锁
	private long mPlayHandle = 0; //播放句柄
	private long mInvalidateTime = 0; 
	private long mUpdateTime = 0;
	private Context mContext = null;
	private VideoView mVideoView = null;
	private VideoDraw mVideoDraw = null;
	private AudioPlay mAudioPlay = null;
	
	private RecPlayListener mPlayListener = null;
	public static interface RecPlayListener {
		void onUpdatePlay(long vtime);
		void onEndPlay();
		void onClick(VideoView view, int chl);
		void onDbClick(VideoView view, int chl);
	}
	
	private String mRecFile = "";
	public RecPlay(Context context, String recFile) {
		mContext = context;
		mRecFile = recFile;
	}
	
	public void setVideoView(VideoView view) {
		mVideoView = view;
		mVideoView.setVideoListener(this);
	}
	
	public void setPlayerListener(RecPlayListener listener) {
		mPlayListener = listener;
	}
	
	//开始播放  
	public boolean StartPlay() {
		// Calling StopPlay first closes any file opened by an earlier StartPlay before a new one
		// is opened.
		StopPlay();

		if(mVideoDraw == null) {		
			mVideoDraw = new VideoDraw();
			mVideoDraw.setVideoView(mVideoView);
		}
		//播放操作
		boolean result = false;
		// Resetting this means the first progress report comes about one second after playback
		// starts.
		mUpdateTime = System.currentTimeMillis();
		synchronized(lockHandle) {			
			mPlayHandle = NetClient.RECOpenFile(mRecFile);
			NetClient.RECPlay(mPlayHandle);
			// Success depends only on the native open returning a nonzero handle.
			if(mPlayHandle != 0) {
				mVideoDraw.postInvalidate();
				result = true;
			}
		}
		if(result) {//启动周期刷新函数
			startUpdateThread();
		}
		return result;
	}
	
	//停止播放
	public boolean StopPlay() {
		synchronized(lockHandle) {
			if(mPlayHandle != 0 ) {
				NetClient.RECStop(mPlayHandle);
				NetClient.RECCloseFile(mPlayHandle);
				mPlayHandle = 0;
				// Clearing the buffer and invalidating blanks the view once the handle is gone.
				mVideoDraw.resetVideoBuf();
				mVideoDraw.postInvalidate();
				stopSound();
				stopUpdateThread();
				return true;
			}	
		}
		return false;
	}
	
	//是否播放
	public boolean isViewing() {
		synchronized(lockHandle) {
			return (mPlayHandle != 0);
		}
	}
	
    //定时刷新视频
    @Override
    protected void updateView() {
    	synchronized(lockHandle) {
    		if(mPlayHandle != 0) {
    			//获取视频缓存
    			int[] ptmpLen = new int[2];
    			ptmpLen[0] = 0; //位图宽度
    			ptmpLen[1] = 0; //位图高度
    			boolean isInvalidate = false; 
    			int result = NetClient.RECGetPlayImage(mPlayHandle,
    					mVideoDraw.getVideoRgbLength(),
    					mVideoDraw.getVideoPixel(),ptmpLen,
    					mVideoDraw.getVideoRgbFormat());
    			// A nonzero result with a positive size resizes the buffer so the next tick can
    			// copy the frame. A zero result means a frame was copied and can be drawn.
    			if(result != 0) {
    				if((ptmpLen[0]>0) && (ptmpLen[1]>0)) {
    					mVideoDraw.initVideoBuf(ptmpLen[0], ptmpLen[1]);
    				}
    			}else {
    				mVideoDraw.setVideoBmpValid(true);
    				mVideoDraw.postInvalidate();
    				isInvalidate = true;
    			}
    			//本次刷了，更新刷时时间并退出
    			if(isInvalidate){
    				mInvalidateTime = System.currentTimeMillis();
    			}else if((System.currentTimeMillis()-mInvalidateTime) > 1000) {
    				mVideoDraw.postInvalidate();
    				mInvalidateTime = System.currentTimeMillis();
    			}
    		}
    	}
    }
    
	//是否放音
	public boolean isSounding() {
		// Sound counts as on only while a file is open and an AudioPlay instance exists.
		if(mPlayHandle == 0) return false;
		if(mAudioPlay == null) return false;
		return true;
	}
	
	//开始放音
	public void playSound() {
		if(mPlayHandle == 0) return;
    	// The null check keeps repeated calls from starting a second player.
    	if(mAudioPlay == null) {
    		mAudioPlay = new AudioPlay();
    		mAudioPlay.playSound(this);
    	}
	}

	//停止放音
	public void stopSound() {
		if(mAudioPlay != null) {
			mAudioPlay.stopSound();
			mAudioPlay = null;
		}
	}
	
	//绘制视频，每秒通知一次播放进度
	public void onDrawVideo(Canvas canvas, int screenWidth,
			int screenHeight, Paint paint) {
		if(mVideoDraw != null) {
			mVideoDraw.onDrawVideo(canvas, 
					screenWidth, screenHeight, paint);
		}
		
		if((System.currentTimeMillis()-mUpdateTime) >= 1000) {
			if(mPlayListener != null) {
				long vPlayTime = NetClient.RECGetPlayTime(mPlayHandle);
				// The play time is divided by 1000, the inverse of setPlayTime's conversion, so
				// 65000 is reported as 65 seconds.
				mPlayListener.onUpdatePlay(vPlayTime/1000);
				int nEnd = NetClient.RECIsPlayEnd(mPlayHandle);
			    // Each check that returns 0 calls onEndPlay, so it can fire again on later
			    // once-a-second checks.
			    if (nEnd == 0) {
			    	mPlayListener.onEndPlay();
			    }
			}
			mUpdateTime = System.currentTimeMillis(); 
		}
	}
	
	///读放音数据
	public int onReadWavData(byte[] pBuf, int BufLen) {
		synchronized(lockHandle) {
			// Holding the lock keeps StopPlay from closing the handle while a read is in progress.
			return NetClient.RECGetWavData(mPlayHandle, pBuf, BufLen);
		}
	}
	
	//设置播放位置（秒）
	public void setPlayTime(int vtime) {
		NetClient.RECSetPlayTime(mPlayHandle, vtime * 1000);
	}
	
	//暂停播放
	public void pause(boolean isPause) {		
		NetClient.RECPause(mPlayHandle, isPause?1:0);
	}
	
	//抓拍图片
	public boolean savePngFile(String pngFileName) {
		// Returns true only when the native capture returns 0.
		return NetClient.RECCaptureBMP(mPlayHandle,
				pngFileName) == 0;
	}

	////////////////////// VViewListener接口 ////////////////////////////////
	//开始左移
    public void onMoveLeft(VideoView vView,int chl) {
    }

	//开始右移
    public void onMoveRight(VideoView vView,int chl) {
    }

    //开始上移
    public void onMoveUp(VideoView vView,int chl) {
    }

    //开始下移
    public void onMoveDown(VideoView vView,int chl) {
    }

    //结束移动
    public void onMoveStop(VideoView vView,int chl) {
    }

    //单击通道
    public void onClick(VideoView vView,int chl) {
    	// Clicks from the view are forwarded only when a listener has been set.
    	if(mPlayListener != null) {
    		mPlayListener.onClick(vView, chl);
    	}
    }

    //双击通道
  	public void onDbClick(VideoView vView,int chl) {
    	if(mPlayListener != null) {
    		mPlayListener.onDbClick(vView, chl);
    	}
    }
}
