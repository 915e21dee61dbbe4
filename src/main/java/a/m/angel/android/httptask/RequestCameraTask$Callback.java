package a.m.angel.android.httptask;

import java.util.Properties;

import unnamed.RequestInfo;

public class RequestCameraTask$Callback
{
	public int onCheckOnline(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onModifyEventSchedule(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onGetNvrCamAudioUploadEncoding(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onSetImageSettings(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onGetAudioSettings(RequestInfo requestInfo, Properties props)
	{
		return 0;
	}
	
	public int onGetImageSettings(RequestInfo requestInfo, Properties props)
	{
		return 0;
	}
	
	public int onSetAudioSettings(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onAddEventSchedule(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onDeleteEventSchedule(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onDownloadRecList(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onDownloadContinueRecList(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onDownloadContinueRecDateList(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onSetSysProps(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onSetFisheyeMode(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onSetCloudRecSettings(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onSetCloudRecVideoProfile(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onSetYoutubeSettings(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onSetCloudUserID(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onGetFisheyeInfo(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onGetCloudUserID(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onGetDIDO(RequestInfo requestInfo, Properties props)
	{
		return 0;
	}
	
	public int onSetDO(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onSetPrivateUser(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onUnsetPrivateUser(RequestInfo requestInfo, String result)
	{
		return 0;
	}
	
	public int onRequestImage(RequestCameraTask task, byte[] data, int result)
	{
		return 0;
	}
	
	public int onRequestDipsInfo(RequestCameraTask task, String info, int result)
	{
		return 0;
	}
	
	public int onRequestSysProps(RequestCameraTask task, int result, Properties props)
	{
		return 0;
	}
}
