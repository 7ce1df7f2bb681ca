/*
 * Holds one pushed message: a header text, push time, sender name and id, content, receiving user
 * id and message id. Plain accessors only, with two ids mixing int and Integer.
 */
package com.brarerel.traveltomyhome.beans;

public class GongLiuBean {
	private String head; // 头部说明
	private String pushTime;
	private String pushusername;
	private String content;
	private int userid;
	private Integer pushuserid;
	private int msgid;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getPushTime() {
		return pushTime;
	}
	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}
	public String getPushusername() {
		return pushusername;
	}
	public void setPushusername(String pushusername) {
		this.pushusername = pushusername;
	}
	public int getUserid() {
		return userid;
	}
	/**
	 * Takes an Integer but stores an int, so passing null throws NullPointerException on unboxing.
	 */
	public void setUserid(Integer userid) {
		this.userid = userid;
	}
	public Integer getPushuserid() {
		return pushuserid;
	}
	/**
	 * The field is an Integer that stays null until this setter runs, so getPushuserid can return
	 * null.
	 */
	public void setPushuserid(int pushuserid) {
		this.pushuserid = pushuserid;
	}
	public int getMsgid() {
		return msgid;
	}
	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}

}
