/*
 * Immutable playback settings for editor preview, made only through Builder. The builder's fields
 * start at the public defaults (540 by 960, sound touch off, display mode 1) and are copied once
 * into a new instance by build.
 */
package com.zenvelor.editor;

/**
 * 
 *
 * @Description: 接入方在使用编辑器预览和播放时所需要的参数
 */

public class EditorParameters {
	
	public static final int DEFAULT_WIDTH=540;
	
	public static final int DEFAULT_HEIGHT=960;
	
	public static final boolean DEFAULT_USE_SOUND_TOUCH=false;
	
	public static final int DEFAULT_DISPLAY_MODE=1;
	
	private EditorParameters(){
		
	}
	
	/**
	 * Setters return the builder for chaining and do no validation, so zero or negative sizes pass
	 * straight into the parameters.
	 */
	public static class Builder{
		
		private int width=DEFAULT_WIDTH;
		
		private int height=DEFAULT_HEIGHT;
		
		private boolean useSoundTouch=DEFAULT_USE_SOUND_TOUCH;
		
		private int displayMode=DEFAULT_DISPLAY_MODE;
		
		public Builder(){
		}
		
		public Builder setWidth(int width){
			this.width=width;
			return this;
		}
		
		public Builder setDisplayMode(int mode){
			this.displayMode=mode;
			return this;
		}
		
		public Builder setHeight(int height){
			this.height=height;
			return this;
		}
		
		public Builder setUseSoundTouch(boolean use){
			this.useSoundTouch=use;
			return this;
		}
		
		/**
		 * Each call returns a new instance, so one builder can produce several parameter sets and
		 * later setter calls leave earlier results unchanged.
		 */
		public EditorParameters build(){
			EditorParameters parameter=new EditorParameters();
			parameter.width=width;
			parameter.height=height;
			parameter.useSoundTouch=useSoundTouch;
			parameter.displayMode=displayMode;
			return parameter;
		}
		
	}
	
	/** 
	 * 返回播放宽度
	 */

	public int getWidth() {
		return width;
	}

	/** 
	 * 返回播放高度
	 */
	
	public int getHeight() {
		return height;
	}

	/** 
	 * 返回是否使用变调不变速
	 */
	
	public boolean isUseSoundTouch() {
		return useSoundTouch;
	}

	/**
	 * 返回渲染模式
	 */
	public int getDisplayMode() {
		return displayMode;
	}

	private int width;
	
	private int height;
	
	private boolean useSoundTouch;
	
	private int displayMode;
	
	@Override
	public String toString() {
		return width+"X"+height+" "+displayMode+" "+useSoundTouch;
	}

}
