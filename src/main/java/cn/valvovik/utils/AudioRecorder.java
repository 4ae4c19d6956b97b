/*
 * Records microphone audio into a file as AMR narrowband at 8000 Hz through MediaRecorder,
 * tracking a status of stopped, recording or cancelled. Start builds and starts a fresh recorder
 * each time. Stop and Cancel both stop, release and drop that recorder and differ only in the
 * status they leave. GetAmplitude reads the peak level only while recording.
 */
package cn.valvovik.utils;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

public class AudioRecorder {

	public static final short REC_STOP = 0;
	public static final short REC_RECORDING = 1;
	public static final short REC_CANCEL = 2;
	
	//录音器
	private MediaRecorder m_recorder;
	//录音采样频率
	private final int SAMPLE_RATE_IN_HZ = 8000;
	//当前状态
	private short m_status = REC_STOP;
	
	public short GetState(){
		return m_status;
	}
	
	/**
	 * 开始录音
	 * @param audioFile 录音文件
	 */
	public void Start(File audioFile) {
		// A second Start while recording is ignored, so the running recorder is never replaced
		// while it still holds the microphone.
		if(m_status == REC_RECORDING){
			return;
		}
		try {
			m_recorder = new MediaRecorder();
			// MediaRecorder needs this order (source, output format, encoder, then prepare before
			// start); calling them out of order throws IllegalStateException.
			m_recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			m_recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			m_recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			m_recorder.setAudioSamplingRate(SAMPLE_RATE_IN_HZ);
			m_recorder.setOutputFile(audioFile.getAbsolutePath());
			m_recorder.prepare();
			m_recorder.start();
			m_status = REC_RECORDING;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure here goes through Stop, which releases the half-built recorder and
			// resets the status to REC_STOP.
			this.Stop();
		}
	}

	/**
	 * 结束录音
	 */
	public void Stop() {
		Log.i("RECORD", "RECORD   m_recorder.stop()");
		if (m_recorder != null) {
			try {
				// stop() throws when no valid audio was captured yet; the finally still releases
				// the recorder.
				m_recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				m_recorder.release();
			}
			
			m_recorder = null;
		}
		m_status = REC_STOP;
	}
	
	/**
	 * 取消录音
	 */
	public void Cancel() {
		Log.i("RECORD", "RECORD   m_recorder.cancel()");
		if (m_recorder != null) {
			try {
				m_recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				m_recorder.release();
			}
			m_recorder = null;
		}
		m_status = REC_CANCEL;
	}

	/**
	 * 获取振幅
	 * @return 振幅，未录音时为0
	 */
	public double GetAmplitude() {
		if (m_status != REC_RECORDING || m_recorder == null)
			return 0;
		try {
			// getMaxAmplitude gives the peak since the previous call, so each poll sees only its
			// own interval.
			return m_recorder.getMaxAmplitude();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
