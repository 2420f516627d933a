// Stand-in for the app's RC4 helper: plain RC4 stream cipher. Each encrypt call starts
// from the key-scheduled state, so encrypting twice with the same key gives back the input.
package encode;

public class RC4 {
	private int[] keyState;

	public RC4() {
	}

	// Key scheduling. The key must hold 1 to 256 bytes.
	public void setKey(byte[] key) {
		if (key == null || key.length == 0 || key.length > 256) {
			throw new IllegalArgumentException("RC4 key must be 1 to 256 bytes");
		}
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		int j = 0;
		for (int i = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		keyState = s;
	}

	// Returns a new array: data XOR keystream. Decryption is the same call.
	public byte[] encrypt(byte[] data) {
		if (keyState == null) {
			throw new IllegalStateException("setKey was not called");
		}
		int[] s = keyState.clone();
		byte[] out = new byte[data.length];
		int i = 0;
		int j = 0;
		for (int n = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}
}
