package a.m.angel.android.httptask;

import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;

import unnamed.SpeakerState;
import unnamed.Snapshot;

public class ReceiveVideoImageCallback extends RequestCameraTask.Callback
{
final SpeakerState owner;

public ReceiveVideoImageCallback(SpeakerState speakerState)
{
    super();
    owner = speakerState;
}

@Override
public int onRequestImage(RequestCameraTask task, byte[] data, int length)
{
    // Every path returns 0.
    Snapshot snapshot = Snapshot.saveBytes(SpeakerState.getCamera(this.owner), SpeakerState.getCameraId(this.owner), data, length);
    // If the snapshot cannot be saved, only message 201 is sent and no image is decoded.
    if (snapshot == null)
    {
        Message failMessage = SpeakerState.getHandler(this.owner).obtainMessage(201, this.owner);
        SpeakerState.getHandler(this.owner).sendMessage(failMessage);
        return 0;
    }

    Log.d("dsfds", "sfds=123");
    switch (SpeakerState.getCameraId(this.owner))
    {
        // Only camera 0 decodes a bitmap. Payloads under 100 bytes send message 500 instead.
        case 0:
            if (length < 100)
            {
                Message shortMessage = SpeakerState.getHandler(this.owner).obtainMessage(500, Integer.valueOf(0));
                SpeakerState.getHandler(this.owner).sendMessage(shortMessage);
            }
            else
            {
                SpeakerState.setBitmap(this.owner, BitmapFactory.decodeByteArray(data, 0, length));
                Log.v("jim_bitmap", "ReceiveVideoTask BitmapFactory.decodeByteArray");
            }
            break;
        default:
            break;
    }

    // A payload under 100 bytes gets no 200 message.
    if (length < 100)
        return 0;

    Message imageMessage = SpeakerState.getHandler(this.owner).obtainMessage(200, snapshot);
    SpeakerState.getHandler(this.owner).sendMessage(imageMessage);
    return 0;
}
}
