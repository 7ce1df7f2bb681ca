// Stand-in for the EaseMob red packet SDK's RPPreferenceManager: the server's settings and the token's lifetime, kept for the app's process (the defaults are the stand-in server's settings).
package com.easemob.redpacketsdk.utils;

/**
 * Holds the server's settings and limits for the whole process in one eager instance. Every
 * accessor is synchronized on that instance, so values written on one thread are seen by readers
 * on another. Nothing in this class writes to storage, so after a restart the field defaults apply
 * until the setters run again.
 */
public final class RPPreferenceManager {
    /**
     * The instance is built when the class loads, so getInstance needs no locking and never
     * returns null.
     */
    private static final RPPreferenceManager INSTANCE = new RPPreferenceManager();

    /**
     * Stays 0 until setTokenExpiresTime is called.
     */
    private long tokenExpiresTime;
    private long settingExpiresTime;
    /**
     * The default "[]" is an empty JSON array, so until the server's greetings are set, parsing it
     * gives no greetings.
     */
    private String greetings = "[]";
    private String openUrl = "";
    private String bgUrl = "";
    /**
     * The amount limits are held as strings and parsed by their readers. The default range for one
     * packet is 0.01 to 200.
     */
    private String limit = "200";
    private String minLimit = "0.01";
    private String ownerName = "";
    /**
     * Until setSHA256 is called, this reports true.
     */
    private boolean sha256 = true;
    /**
     * The withdrawal range defaults to 1.00 through 20000.00, as strings.
     */
    private String minWithdrawMoney = "1.00";
    private String maxWithdrawMoney = "20000.00";
    /**
     * The default cap for a single charge through the card payment is 5000.00.
     */
    private String jdMaxChargeMoney = "5000.00";
    /**
     * This is the only numeric limit stored as an int; it defaults to 100 packets.
     */
    private int maxPacketCount = 100;
    private int recentPayType;

    private RPPreferenceManager() {
    }

    public static RPPreferenceManager getInstance() {
        return INSTANCE;
    }

    /** How long a token lasts, in milliseconds. */
    public synchronized long getTokenExpiresTime() {
        return tokenExpiresTime;
    }

    /**
     * Like every setter here, this replaces the value under the instance lock and does no range
     * check.
     */
    public synchronized void setTokenExpiresTime(long tokenExpiresTime) {
        this.tokenExpiresTime = tokenExpiresTime;
    }

    public synchronized void setSettingExpiresTime(long settingExpiresTime) {
        this.settingExpiresTime = settingExpiresTime;
    }

    /** The greetings offered when sending a packet, as a JSON array. */
    public synchronized String getGreetings() {
        return greetings;
    }

    public synchronized void setGreetings(String greetings) {
        this.greetings = greetings;
    }

    public synchronized String getOpenUrl() {
        return openUrl;
    }

    public synchronized void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public synchronized String getBgUrl() {
        return bgUrl;
    }

    public synchronized void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    /** The most one packet may hold. */
    public synchronized String getLimit() {
        return limit;
    }

    public synchronized void setLimit(String limit) {
        this.limit = limit;
    }

    /** The least one packet may hold. */
    public synchronized String getMinLimit() {
        return minLimit;
    }

    public synchronized void setMinLimit(String minLimit) {
        this.minLimit = minLimit;
    }

    public synchronized void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /** Whether pay passwords are sent as SHA-256. */
    public synchronized boolean getSHA256() {
        return sha256;
    }

    public synchronized void setSHA256(boolean sha256) {
        this.sha256 = sha256;
    }

    public synchronized String getMinWithdrawMoney() {
        return minWithdrawMoney;
    }

    public synchronized void setMinWithdrawMoney(String minWithdrawMoney) {
        this.minWithdrawMoney = minWithdrawMoney;
    }

    public synchronized String getMaxWithdrawMoney() {
        return maxWithdrawMoney;
    }

    public synchronized void setMaxWithdrawMoney(String maxWithdrawMoney) {
        this.maxWithdrawMoney = maxWithdrawMoney;
    }

    public synchronized String getJDMaxChargeMoney() {
        return jdMaxChargeMoney;
    }

    public synchronized void setJDMaxChargeMoney(String jdMaxChargeMoney) {
        this.jdMaxChargeMoney = jdMaxChargeMoney;
    }

    public synchronized int getMaxPacketCount() {
        return maxPacketCount;
    }

    public synchronized void setMaxPacketCount(int maxPacketCount) {
        this.maxPacketCount = maxPacketCount;
    }

    public synchronized void setRecentPayType(int recentPayType) {
        this.recentPayType = recentPayType;
    }
}
