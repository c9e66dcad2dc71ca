/*
 * Stand-in for the publisher's YueNanSDK listener, which no registry serves: only the callbacks
 * that SDK_Vietnam implements.
 */
package com.yuenansdk;

public interface YueNanSDK_Listener {

    void onLoginSuccessful(String uid, String accountID, String accessToken);

    void onLoginFormClose();

    void onPaySuccessful(String userId, String orderId, String orderProduct, String orderInfo,
                         String orderTime, String platformPrice, String gamePrice,
                         String state, String game_role_id, String game_area_id, String is_sandbox);

    void onLogoutSucessful(String roleID);

    void onError(int errorCode, String message);
}
