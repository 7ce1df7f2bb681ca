// Stand-in for the EaseMob red packet SDK's entry RedPacket: gets the red packet server's token (and then its settings) for the signed-in user.
package com.easemob.redpacketsdk;

import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketsdk.helper.AuthTokenHelper;
import com.easemob.redpacketsdk.helper.SettingHelper;
import com.easemob.redpacketsdk.helper.base.RPRequest;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;

public final class RedPacket {
    /**
     * A single shared instance. The fields are volatile so a token written in a request callback
     * is visible to later callers on other threads.
     */
    private static final RedPacket INSTANCE = new RedPacket();

    private volatile String token = "";
    private volatile long tokenTime;
    private volatile Object tokenUserId;

    private RedPacket() {
    }

    public static RedPacket getInstance() {
        return INSTANCE;
    }

    /** The token that requests carry, empty before initRPToken. */
    public String getToken() {
        return token;
    }

    /** Answers at once while the token held is fresh; else asks the server for a token, then for its settings. */
    public void initRPToken(TokenData tokenData, final RPValueCallback<TokenData> callback) {
        // A null tokenData is treated as an empty one.
        final TokenData data = tokenData != null ? tokenData : new TokenData();
        // The cached token is reused only if it is non-empty, belongs to the same appUserId, and
        // is younger than the expiry time from preferences. A different user always triggers a
        // request.
        if (token.length() > 0 && tokenUserId != null && tokenUserId.equals(data.appUserId)
                && System.currentTimeMillis() - tokenTime < RPPreferenceManager.getInstance().getTokenExpiresTime()) {
            data.authToken = token;
            callback.onSuccess(data);
            return;
        }
        RPRequest.post("token").param("appUserId", data.appUserId).param("imToken", data.imToken)
                .send(new AuthTokenHelper(null) {
                    @Override
                    public void onSuccess(String authToken) {
                        // The token is cached before settings load. If settings then fail, the
                        // caller gets an error but the token stays cached.
                        tokenUserId = data.appUserId;
                        token = authToken;
                        tokenTime = System.currentTimeMillis();
                        data.authToken = authToken;
                        loadSettings(data, callback);
                    }

                    @Override
                    public void onError(String code, String message) {
                        callback.onError(code, message);
                    }
                });
    }

    private void loadSettings(final TokenData data, final RPValueCallback<TokenData> callback) {
        RPRequest.get("settings").send(new SettingHelper(null) {
            @Override
            public void onSuccess(String[] ignored) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String code, String message) {
                callback.onError(code, message);
            }
        });
    }
}
