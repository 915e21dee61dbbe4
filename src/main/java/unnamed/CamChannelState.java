/*
 * Per-camera channel record that the chat, room, roster and network listeners read and write;
 * rosterOnline and authState take the values 0, 1 and 2, and the volatile flags mark whether the
 * room is ready.
 */
package unnamed;

import a.m.fipv.CamChatManager;

/**
 * 摄像头频道状态
 *
 */
public final class CamChannelState
{
    public int camIndex;

    //摄像头通道状态
    public int rosterOnline;

    //0: 初始
    //1: 成功
    //2: 失败
    public volatile int authState;
    //单用户专领
    public boolean fullOfUser;

    //房间工作准备
    public volatile boolean loaded;
    public volatile boolean acsReady;
    public volatile boolean pending;


    public CamChannelState (CamChatManager sender)
    {
        this.camIndex = 0;

        this.rosterOnline = 0;
        this.authState = 0;
        this.fullOfUser = false;

        this.loaded = false;
        this.acsReady = false;
        this.pending = false;
    }


    /**
     * Clears the status fields for a new round but keeps camIndex and pending; it always returns
     * 0.
     */
    public final int reset ()
    {
        this.rosterOnline = 0;
        this.authState = 0;
        this.fullOfUser = false;

        this.loaded = false;
        this.acsReady = false;

        return 0;
    }
}
