/*
 * Android Binder that gives clients the CamChatManager passed to its constructor, through the
 * public camManager field.
 */
package unnamed;

import a.m.fipv.CamChatManager;

import android.os.Binder;

/**
 * 聊天服务绑定类
 * 提供绑定用的CamChatManager实例
 *
 */
public final class CamChatBinder extends Binder
{
    public final CamChatManager camManager;


    public CamChatBinder (CamChatManager sender)
    {
        super();
        this.camManager = sender;
    }
}
