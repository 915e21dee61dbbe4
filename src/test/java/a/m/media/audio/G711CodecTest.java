package a.m.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Talk-back encodes with create(0) A-law or create(1) µ-law, listening decodes µ-law: both round trip 16-bit PCM. */
@RunWith(RobolectricTestRunner.class)
public class G711CodecTest {
	@Test
	public void aLawAndMuLawRoundTripPcmWithinTheirQuantisation() {
		short[] samples = { 0, 100, -100, 1000, -1000, 8000, -8000, 30000, -32768 };
		byte[] pcm = new byte[samples.length * 2];
		for (int i = 0; i < samples.length; i++) {
			pcm[2 * i] = (byte) samples[i];
			pcm[2 * i + 1] = (byte) (samples[i] >> 8);
		}
		byte[][] coded = new byte[2][samples.length];
		for (int type = 0; type <= 1; type++) {
			int han = G711Codec.create(type);
			assertEquals(samples.length, G711Codec.encode(han, pcm, pcm.length, coded[type]));
			ByteBuffer in = ByteBuffer.allocateDirect(samples.length);
			in.put(coded[type]);
			byte[] back = new byte[pcm.length];
			assertEquals(pcm.length, G711Codec.decode(han, in, samples.length, back));
			for (int i = 0; i < samples.length; i++) {
				int s = (short) ((back[2 * i] & 0xFF) | (back[2 * i + 1] << 8));
				assertTrue(type + ":" + samples[i] + "->" + s, Math.abs(s - samples[i]) <= Math.max(16, Math.abs(samples[i]) / 16));
			}
			G711Codec.release(han);
		}
		assertNotEquals(coded[0][3], coded[1][3]);
	}
}
