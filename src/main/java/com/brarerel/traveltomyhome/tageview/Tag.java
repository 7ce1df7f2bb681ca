/*
 * A serializable value object for one tag: an id, a title, left and right drawable resource ids, a
 * background resource id and a checked state, each reached through plain getters and setters.
 */
package com.brarerel.traveltomyhome.tageview;

import java.io.Serializable;

public class Tag implements Serializable {
	/**
	 * Must stay unchanged for Tags serialized earlier to deserialize; any other value makes Java
	 * serialization reject them.
	 */
	private static final long serialVersionUID = 2684657309332033242L;
	/**
	 * Tag id
	 */
	private int id;
	/**
	 * Tag title
	 */
	private String title;
	/**
	 * left drawable res id（图标/缩略图）
	 */
	private int leftDrawableResId;
	/**
	 * right drawable res id
	 */
	private int rightDrawableResId;
	/**
	 * background res id（背景色）
	 */
	private int backgroundResId;
	/**
	 * is tag checked（是否被选中）
	 */
	private boolean isChecked;

	/**
	 * Leaves id and all resource ids at 0, title null and the tag unchecked.
	 */
	public Tag() {
		super();
	}

	/**
	 * Sets only id and title; the drawable ids, the background id and the checked state keep their
	 * defaults.
	 */
	public Tag(
			int id, 
			String title) {
		super();
		this.id = id;
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
