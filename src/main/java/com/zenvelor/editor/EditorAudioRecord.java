/*
 * Wraps an audio recorder that the entity generator registry builds under the name "AudioRecord".
 * The constructor creates and initializes it, and reports any failure to the listener with the
 * init error code. start, stop and release are forwarded only while a recorder is held.
 */
package com.zenvelor.editor;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.IAudioRecord;
import com.zenvelor.core.IAudioRecordListener;

/**
 * 
 *
 * @Description: 用于采集音频 
 */

public class EditorAudioRecord {
	
	public static int ERROR_CODE_AUDIO_RECORD_INIT=1;
	
	private IAudioRecord mAudioRecord=null;
	
	public static final String AUDIORECORDD_NAME = "AudioRecord";
	
	public EditorAudioRecord(IAudioRecordListener mAudioRecordListener){
		try {
			mAudioRecord = (IAudioRecord) EntityGeneratorProtocol.generateEntity(AUDIORECORDD_NAME, new Object[]{mAudioRecordListener});
			mAudioRecord.init();
		} catch (Exception e) {
			mAudioRecordListener.onAudioRecordError(ERROR_CODE_AUDIO_RECORD_INIT, e.getMessage());
		}
	}
	
	public void release(){
		if(mAudioRecord != null){
			mAudioRecord.release();
			// Clearing the reference makes a second release harmless and turns later start and
			// stop calls into no-ops.
			mAudioRecord = null;
		}
	}
	
	public void start(){
		if(mAudioRecord != null){
			mAudioRecord.start();
		}
	}
	
	public void stop(){
		if(mAudioRecord != null){
			mAudioRecord.stop();
		}
	}
	

}
