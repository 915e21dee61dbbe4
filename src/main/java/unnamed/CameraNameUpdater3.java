/*
 * Sends the camera's product short name to its config.cgi endpoint in an HTTP GET with Basic
 * credentials. run makes up to three attempts, stopping at the first one that succeeds. Each
 * attempt reads the whole reply body and counts as a success only when the trimmed body is "OK".
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class CameraNameUpdater3
    implements Runnable
{

    /**
     * The arguments are host, port, user, password and short name, in that order.
     */
    public CameraNameUpdater3(String s, int i, String s1, String s2, String s3)
    {
        connection = null;
        host = null;
        port = 80;
        user = null;
        password = null;
        shortName = null;
        host = s;
        port = i;
        user = s1;
        password = s2;
        shortName = s3;
    }

    private int updateCameraName()
    {
        // 0: success
        // !0: failure
        int result = -1;
        
        InputStream instream = null;
        ByteArrayOutputStream buff = null;

        String callStat = null;
        try
        {
	        String calUrl;

	        // String.valueOf turns a null short name into "null" before UTF-8 URL encoding. As an
	        // example, "Cam 1" is sent as "Cam+1".
	        calUrl = (new StringBuilder("http://")).append(host).append(":").append(port).append("/config.cgi?").append("action=update&").append("Brand.ProdShortName=").append(URLEncoder.encode(String.valueOf(shortName), "UTF-8")).toString();
            Log.d("zzz", (new StringBuilder("set_cam_name: url=")).append(calUrl).toString());
        	
            URL url;
        	url = new URL(calUrl);
       
            connection = (HttpURLConnection)url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Cache-Control", "no-cache");
            
            // The credentials are joined as user:password and Base64-encoded with NO_WRAP, so the
            // header stays on one line.
            String z = (new StringBuilder(String.valueOf(user))).append(":").append(password).toString();
            connection.setRequestProperty("Authorization", (new StringBuilder("Basic ")).append(Base64.encodeToString(z.getBytes(), Base64.NO_WRAP)).toString());
            connection.connect();
        	instream = connection.getInputStream();
        	buff = new ByteArrayOutputStream();
        	int len = 0;
        	byte data[] = new byte[1024];
			while ((len = instream.read(data, 0, 1024)) != -1)
			{
				buff.write(data, 0, len);
			}
            // The body is decoded with the platform default charset.
            callStat = new String(buff.toByteArray());       
        }
        catch (Exception except) {
            Log.e("zzz", (new StringBuilder("set_cam_name: e=")).append(Log.getStackTraceString(except)).toString());
        }
        
		// Each resource is closed in its own try, so a failure closing one still lets the others
		// close.
		try {
			if (instream != null)
				instream.close();
		} catch (Exception eX) { }
		
		try {
			if (buff != null)	buff.close();
		} catch (Exception eX) { }
		
		try {
			if (connection != null)
				connection.disconnect();
		} catch (Exception eX) { }

		if ( callStat == null )
			return result;
		if ( callStat.trim().equals("OK") )
			return 0;
		
        return result;
    }

    @Override
    public final void run()
    {
        // Attempts follow one another with no delay, and the final result is not reported to
        // anyone.
        int i = 0;
        do
        {
            int j = updateCameraName();
            i++;
            if (j == 0)
                break;
        } while (i < 3);
    }

    private HttpURLConnection connection;
    private String host;
    private String password;
    private int port;
    private String shortName;
    private String user;
}
