package a.m.angel.android;

import java.util.Collections;

import org.jivesoftware.smack.util.DNSUtil;
import org.jivesoftware.smack.util.dns.SRVRecord;

/**
 * The application of every test (Robolectric takes "Test" + the manifest's application class):
 * bindService delivers the real service's binder (MainmenuActivity binds the chat service), and
 * the chat server's name resolves to this machine, where the build starts prosody (stubs/xmpp).
 */
public class TestGlobalClass extends GlobalClass {
	@Override
	public void onCreate() {
		System.setProperty("robolectric.bindRealServices", "true");
		DNSUtil.setDNSResolver(name -> Collections.singletonList(new SRVRecord("127.0.0.1", 5222, 0, 0)));
		super.onCreate();
	}
}
