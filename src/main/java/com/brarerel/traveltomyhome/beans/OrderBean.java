/*
 * Holds one order as a flat Serializable bean. It carries display values for a person and an item,
 * begin and end times, contact details, ids, state Strings and two int quantities. Accessors copy
 * values in and out with no checks or conversions, so every String may be null and every int
 * starts at 0. payType and unit have setters only.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class OrderBean implements Serializable {
    private String head;
    private String image;
    private String name;
    private String title;
    /**
     * beginTime and endTime are raw Strings. This class never parses or orders them, so an end
     * earlier than the begin is accepted.
     */
    private String beginTime;
    private String endTime;
    /**
     * amount and number are separate ints. No total is derived from them here, and negative values
     * pass through unchanged.
     */
    private int amount;
    /**
     * morderid, scenicId and both user ids are Strings, whereas FriendBeans and HisMapBean keep
     * userId as an int. Values moving between these beans therefore need an explicit conversion,
     * such as Integer.parseInt, which throws NumberFormatException on non-numeric text.
     */
    private String morderid;
    private String result;
    private String userId;
    private String playContent;
    private int number;
    private String contacts;
    /**
     * contactsPhone and email are stored exactly as given, with no format check here.
     */
    private String contactsPhone;
    private String email;
    private String scenicId;
    private String createTime;
    private int dengji;
    /**
     * refundState and result are free-form Strings, and no set of allowed values is enforced.
     */
    private String refundState;
    private String userIdtwo;
    private String payType;
    private String unit;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getMorderid() {
        return morderid;
    }

    public void setMorderid(String morderid) {
        this.morderid = morderid;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPlayContent() {
        return playContent;
    }

    public void setPlayContent(String playContent) {
        this.playContent = playContent;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getScenicId() {
        return scenicId;
    }

    public void setScenicId(String scenicId) {
        this.scenicId = scenicId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDengji() {
        return dengji;
    }

    public void setDengji(int dengji) {
        this.dengji = dengji;
    }

    public String getRefundState() {
        return refundState;
    }

    public void setRefundState(String refundState) {
        this.refundState = refundState;
    }

    public String getUserIdtwo() {
        return userIdtwo;
    }

    public void setUserIdtwo(String userIdtwo) {
        this.userIdtwo = userIdtwo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
