package lv.yarr.idlepac.game;

/**
 * Told how a rewarded video ended. Either call may arrive off the render thread.
 */
public interface RewardedVideoResultListener {
    void rewardReceived();

    void rewardVideoClosed();
}
