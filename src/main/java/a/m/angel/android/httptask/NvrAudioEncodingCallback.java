/*
 * Turns the camera's reply to the audio-upload-encoding request into an encoder type on the
 * AudioSender, then records whether that step worked. The reply is read as a whole number. If it
 * parses, the task result is set to 1; if it does not, the result is set to -1.
 */
package a.m.angel.android.httptask;

import android.util.Log;

import unnamed.AudioSender;
import unnamed.RequestInfo;

public class NvrAudioEncodingCallback extends RequestCameraTask.Callback
{
	final AudioSender sender;
	
	public NvrAudioEncodingCallback(AudioSender sender)
	{
		this.sender = sender;
	}
	
	@Override
	public int onGetNvrCamAudioUploadEncoding(RequestInfo requestInfo, String result)
	{
		// The request's task is cancelled before the reply is parsed, so this happens whether or
		// not the parse succeeds.
		requestInfo.task.cancel();
		try
		{
			// A null, empty or non-numeric reply makes parseInt throw. The catch then marks the
			// result -1 and leaves the encoder type unchanged.
			int enc = Integer.parseInt(result);
			// reported encoding 1 selects encoder type 2, anything else type 3
			switch(enc)
			{
				case 1:
					AudioSender.setEncoderType(sender, 2);
					break;
				default:
					AudioSender.setEncoderType(sender, 3);
					break;
			}
			Log.d("zzz", "get_nvr_aud_upl_enc: enc="+enc);
			AudioSender.setTaskResult(sender, 1);
		}
		catch(Exception e)
		{
			AudioSender.setTaskResult(sender, -1);
		}
		
		return 0;
	}
}
