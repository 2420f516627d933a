// Stand-in for the recorder vendor's streaming SDK. The device protocol, network stream,
// decoder and renderer are not rebuilt: Play only opens a plain TCP connection to the
// device address and port, and on success shows a solid placeholder frame. Snapshots,
// recordings, PTZ and intercom keep or write only simple local state and files.
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;

import com.Player.Source.TAlarmFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PlayerCore {
	// What a device reports; Address null means no alarm.
	public static TAlarmFrame LastAlarmFrame = new TAlarmFrame();

	private static final int CONNECT_TIMEOUT_MS = 3000;

	// Player states: 0 idle, 1 playing, 2 stopped, 3 connect failed, 4 connecting.
	private static final int STATE_PLAYING = 1;
	private static final int STATE_STOPPED = 2;
	private static final int STATE_FAILED = 3;
	private static final int STATE_CONNECTING = 4;

	private final Context context;
	private final int parserType;

	private volatile String address;
	private volatile int port;
	private volatile String user;
	private volatile String password;
	private volatile int mediaStreamType;
	private volatile String companyIdentity;
	private volatile int playModel;
	private volatile boolean pptMode;
	private volatile boolean audioOpen;

	private volatile int playerState = 0;
	// Each Play and Stop starts a new generation; a connect thread of an older one changes nothing.
	private volatile int generation = 0;
	private volatile Socket socket;
	private volatile int channel;
	private volatile ImageView view;
	private volatile Bitmap frame;

	private volatile boolean snapVideo;
	private OutputStream videoOut;

	private volatile boolean ppt;
	private volatile int pptState;

	// Last PTZ command and speed sent by SetPtz or SetPtzEx.
	public volatile int LastPtzCommand;
	public volatile int LastPtzSpeed;

	public PlayerCore(Context context, int parserType) {
		this.context = context;
		this.parserType = parserType;
	}

	public void InitParam(String address, int port, String user, String password, int mediaStreamType) {
		this.address = address;
		this.port = port;
		this.user = user;
		this.password = password;
		this.mediaStreamType = mediaStreamType;
	}

	public void SetCompanyIdentity(String identity) {
		companyIdentity = identity;
	}

	public void SetPlayModel(int model) {
		playModel = model;
	}

	public void SetPPtMode(boolean mode) {
		pptMode = mode;
	}

	public void OpenAudio() {
		audioOpen = true;
	}

	public void CloseAudio() {
		audioOpen = false;
	}

	public int GetPlayerState() {
		return playerState;
	}

	// Stops any previous connection, then connects to address:port on a background thread.
	public void Play(final int channel, final ImageView view) {
		Stop();
		final int gen;
		final String host;
		final int hostPort;
		synchronized (this) {
			gen = ++generation;
			this.channel = channel;
			this.view = view;
			playerState = STATE_CONNECTING;
			host = address;
			hostPort = port;
		}
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				connect(gen, host, hostPort, channel, view);
			}
		}, "PlayerCore-connect");
		t.setDaemon(true);
		t.start();
	}

	private void connect(final int gen, String host, int hostPort, int ch, final ImageView target) {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, hostPort), CONNECT_TIMEOUT_MS);
		} catch (Exception e) {
			closeQuietly(s);
			synchronized (this) {
				if (gen == generation) {
					playerState = STATE_FAILED;
				}
			}
			return;
		}
		final Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(frameColor(ch));
		synchronized (this) {
			if (gen != generation) {
				closeQuietly(s);
				return;
			}
			socket = s;
			frame = bmp;
			playerState = STATE_PLAYING;
		}
		if (target != null) {
			target.post(new Runnable() {
				@Override
				public void run() {
					if (gen == generation) {
						target.setImageBitmap(bmp);
					}
				}
			});
		}
	}

	// A dark colour that differs between channels.
	private static int frameColor(int ch) {
		int n = Math.abs(ch);
		return Color.rgb(16 + (n * 37) % 48, 16 + (n * 53) % 48, 24 + (n * 29) % 48);
	}

	public void Stop() {
		Socket s;
		synchronized (this) {
			generation++;
			s = socket;
			socket = null;
			frame = null;
			playerState = STATE_STOPPED;
		}
		closeQuietly(s);
		if (snapVideo) {
			SetSnapVideo(false);
		}
	}

	// When on is true and playing, writes the shown frame as a PNG into <external>/snapshot.
	public void SetSnapPicture(boolean on) {
		Bitmap bmp = frame;
		if (!on || playerState != STATE_PLAYING || bmp == null) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "snapshot");
		dir.mkdirs();
		File file = new File(dir, timestamp() + "_ch" + (channel + 1) + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// Snapshot is skipped when the file cannot be written.
		} finally {
			closeQuietly(out);
		}
	}

	// on=true while playing starts a recording file in <external>/video; on=false closes it.
	public synchronized void SetSnapVideo(boolean on) {
		if (on) {
			if (snapVideo || playerState != STATE_PLAYING) {
				return;
			}
			File dir = new File(Environment.getExternalStorageDirectory(), "video");
			dir.mkdirs();
			File file = new File(dir, timestamp() + "_ch" + (channel + 1) + ".avi");
			try {
				videoOut = new FileOutputStream(file);
				String header = "Recording stand-in: address=" + address + " channel=" + (channel + 1) + "\n";
				videoOut.write(header.getBytes("UTF-8"));
				videoOut.flush();
				snapVideo = true;
			} catch (IOException e) {
				closeQuietly(videoOut);
				videoOut = null;
			}
		} else {
			closeQuietly(videoOut);
			videoOut = null;
			snapVideo = false;
		}
	}

	public boolean GetIsSnapVideo() {
		return snapVideo;
	}

	public void SetPtz(int cmd, int speed) {
		LastPtzCommand = cmd;
		LastPtzSpeed = speed;
	}

	public void SetPtzEx(int cmd, int speed) {
		LastPtzCommand = cmd;
		LastPtzSpeed = speed;
	}

	public void StartPPTAudio() {
		ppt = true;
		pptState = 1;
	}

	public void StopPPTAudio() {
		ppt = false;
		pptState = 0;
	}

	public boolean GetIsPPT() {
		return ppt;
	}

	public int GetPlayerPPTState() {
		return pptState;
	}

	private static String timestamp() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			// Nothing to do.
		}
	}
}
