// Stands in for the camera SDK's Camera (com.tutk.IOTC), which reaches a camera through a native
// P2P library. Here a plain device on this machine plays the camera: no native code, no network.
//
// Host API, for the run or test that plays the phone:
//   Camera.addDevice(uid, password)       a known camera, on the Wi-Fi, with its factory password
//   Camera.setDeviceOnWifi(uid, false)    unplug it: sessions go offline (3), connects time out
//                                         (6), LAN search misses it, until smart config
//                                         (ElianNative) or setDeviceOnWifi(uid, true) brings it back
//   Camera.addWifiNetwork(ssid, enctype, signal)   a network the cameras see (Wi-Fi list, 833)
//   Camera.setDeviceSetting(uid, ioType, payload)  / getDeviceSetting(uid, ioType): the camera's
//                                         settings state, kept as the last payload of each command
//                                         (as the AVIOCTRLDEFs builders make it); gets answer from it
//   Camera.clearDevices()                 forget cameras and networks, and silently end every
//                                         session (a reset between tests)
// States reported: session 1 connecting, 2 online, 3 offline, 4 unknown UID, 6 timeout,
// 8 connect failed (init() not called); channel 2 online, 5 wrong password. Everything arrives
// on the camera's own thread; a reply REPLY_MS after its command. While showing, the camera sends
// a generated 640x360 frame every 200 ms to the listeners and the attached Monitors.
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Camera {

    private static final String TAG = "Camera";
    private static final int CONNECT_MS = 100;
    private static final int FAIL_MS = 2000;
    private static final int REPLY_MS = 100;
    private static final int FRAME_MS = 200;
    private static final int LAN_SEARCH_MS = 1000;
    private static final int CHUNK = 1024;
    private static final String FIRMWARE = "1.0.0";

    // One camera the host set up. Guarded by the devices map.
    private static class Device {
        final String uid;
        final String factoryPassword;
        boolean onWifi = true;
        String wifi = "";
        final Map<Integer, byte[]> settings = new HashMap<Integer, byte[]>();

        Device(String uid, String factoryPassword) {
            this.uid = uid;
            this.factoryPassword = factoryPassword;
        }

        // the new password of the last 818, else the factory one
        String password() {
            byte[] p = settings.get(818);
            return p == null ? factoryPassword : text(p, 32, 32);
        }

        int get(int ioType, int offset, int factory) {
            byte[] p = settings.get(ioType);
            return p == null || p.length < offset + 4 ? factory : Packet.byteArrayToInt_Little(p, offset);
        }
    }

    private static final Map<String, Device> devices = new HashMap<String, Device>();
    // ssid -> {enctype, signal}
    private static final Map<String, byte[]> networks = new LinkedHashMap<String, byte[]>();
    private static volatile boolean initialized;
    private static volatile int epoch;

    private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<IRegisterIOTCListener>();
    private final List<Monitor> monitors = new CopyOnWriteArrayList<Monitor>();
    private final ScheduledThreadPoolExecutor worker;
    private final Object lock = new Object();
    private final AtomicInteger session = new AtomicInteger();
    private volatile String uid;
    private volatile boolean sessionUp, channelUp, showing;
    private volatile int showChannel;
    private volatile Bitmap lastFrame;
    private volatile byte[] transfer;
    private ScheduledFuture<?> tick;
    private FileOutputStream record;
    private int frames;

    public Camera() {
        worker = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "camera");
                t.setDaemon(true);
                return t;
            }
        });
        worker.setKeepAliveTime(10, TimeUnit.SECONDS);
        worker.allowCoreThreadTimeOut(true);
    }

    // ---- host API

    public static void addDevice(String uid, String password) {
        synchronized (devices) {
            devices.put(uid, new Device(uid, password));
        }
    }

    public static void setDeviceOnWifi(String uid, boolean onWifi) {
        synchronized (devices) {
            devices.get(uid).onWifi = onWifi;
        }
    }

    public static void addWifiNetwork(String ssid, int enctype, int signal) {
        synchronized (devices) {
            networks.put(ssid, new byte[] {(byte) enctype, (byte) signal});
        }
    }

    public static void setDeviceSetting(String uid, int ioType, byte[] payload) {
        synchronized (devices) {
            devices.get(uid).settings.put(ioType, payload.clone());
        }
    }

    public static byte[] getDeviceSetting(String uid, int ioType) {
        synchronized (devices) {
            byte[] p = devices.get(uid).settings.get(ioType);
            return p == null ? null : p.clone();
        }
    }

    public static void clearDevices() {
        synchronized (devices) {
            devices.clear();
            networks.clear();
            epoch++;
        }
    }

    // Smart config (ElianNative): every known camera off the Wi-Fi hears it and joins ssid.
    public static void joinWifi(String ssid) {
        synchronized (devices) {
            for (Device d : devices.values()) {
                if (!d.onWifi) {
                    d.onWifi = true;
                    d.wifi = ssid;
                }
            }
        }
    }

    // ---- SDK

    public static void init() {
        initialized = true;
    }

    // Ends every session without a callback.
    public static void uninit() {
        initialized = false;
        epoch++;
    }

    // Blocks like a real search, then lists the known cameras on the Wi-Fi.
    public static st_LanSearchInfo[] SearchLAN() {
        pause(LAN_SEARCH_MS);
        List<st_LanSearchInfo> found = new ArrayList<st_LanSearchInfo>();
        synchronized (devices) {
            for (Device d : devices.values()) {
                if (d.onWifi) {
                    st_LanSearchInfo info = new st_LanSearchInfo();
                    info.UID = Arrays.copyOf(d.uid.getBytes(), 21);
                    info.IP = Arrays.copyOf("127.0.0.1".getBytes(), 16);
                    found.add(info);
                }
            }
        }
        return found.toArray(new st_LanSearchInfo[0]);
    }

    public boolean registerIOTCListener(IRegisterIOTCListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return true;
    }

    public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
        return listeners.remove(listener);
    }

    public void connect(String uid, String password) {
        close();
        this.uid = uid;
        final int s = session.get();
        final int e = epoch;
        post(s, new Runnable() {
            @Override
            public void run() {
                sessionInfo(1);
                int failure;
                synchronized (devices) {
                    Device d = devices.get(Camera.this.uid);
                    failure = !initialized ? 8 : d == null ? 4 : !d.onWifi ? 6 : 0;
                }
                // Later requests on this thread wait behind this.
                pause(failure == 0 ? CONNECT_MS : FAIL_MS);
                synchronized (lock) {
                    if (s != session.get() || e != epoch) {
                        return;
                    }
                    if (failure == 0) {
                        sessionUp = true;
                        tick = worker.scheduleWithFixedDelay(new Runnable() {
                            @Override
                            public void run() {
                                tick(s, e);
                            }
                        }, FRAME_MS, FRAME_MS, TimeUnit.MILLISECONDS);
                    }
                }
                sessionInfo(failure == 0 ? 2 : failure);
            }
        });
    }

    public void start(final int avChannel, String viewAccount, final String viewPassword) {
        post(session.get(), new Runnable() {
            @Override
            public void run() {
                if (!sessionUp) {
                    return; // the session has said why
                }
                String password;
                synchronized (devices) {
                    Device d = devices.get(uid);
                    password = d == null ? null : d.password();
                }
                if (password != null && password.equals(viewPassword)) {
                    channelUp = true;
                    channelInfo(avChannel, 2);
                } else {
                    channelInfo(avChannel, 5);
                }
            }
        });
    }

    public void disconnect() {
        close();
    }

    public void sendIOCtrl(final int avChannel, final int type, byte[] data) {
        final byte[] request = data == null ? new byte[0] : data.clone();
        post(session.get(), new Runnable() {
            @Override
            public void run() {
                if (!channelUp) {
                    return;
                }
                byte[] reply = answer(type, request);
                if (reply != null) {
                    pause(REPLY_MS); // the reply's way back over the network
                    ioCtrl(avChannel, type == 61481 ? 61488 : type + 1, reply);
                }
                if (type == 61604 || type == 61606) {
                    // the camera restarts: the session drops, the app reconnects
                    lose();
                    sessionInfo(3);
                }
            }
        });
    }

    public void startShow(int avChannel, boolean flag) {
        showChannel = avChannel;
        showing = true;
    }

    public void stopShow(int avChannel) {
        showing = false;
    }

    // This camera sends and plays no sound.
    public void startListening(int avChannel) {
    }

    public void stopListening(int avChannel) {
    }

    public void startSpeaking(int avChannel) {
    }

    public void stopSpeaking(int avChannel) {
    }

    public boolean isRecord() {
        synchronized (lock) {
            return record != null;
        }
    }

    // Writes the frames shown while recording to mp4Path, one JPEG after another.
    public void startRecord(int avChannel, String mp4Path, int flag) {
        synchronized (lock) {
            if (record == null) {
                try {
                    record = new FileOutputStream(mp4Path);
                } catch (IOException e) {
                    Log.w(TAG, "record", e);
                }
            }
        }
    }

    public void stopRecord(int avChannel) {
        synchronized (lock) {
            if (record != null) {
                try {
                    record.close();
                } catch (IOException e) {
                    Log.w(TAG, "record", e);
                }
                record = null;
            }
        }
    }

    public Bitmap Snapshot(int avChannel) {
        return lastFrame;
    }

    // Sends the snapshot offered by the last 61749 to toPath in chunks: type 11 per chunk with
    // its length, then type 12.
    public void startFileTransfer(final int avChannel, final String toPath, int fileFormatType) {
        post(session.get(), new Runnable() {
            @Override
            public void run() {
                byte[] file = transfer;
                if (file == null || !channelUp) {
                    return;
                }
                try {
                    FileOutputStream out = new FileOutputStream(toPath);
                    try {
                        for (int i = 0; i < file.length && transfer == file; i += CHUNK) {
                            int n = Math.min(CHUNK, file.length - i);
                            out.write(file, i, n);
                            out.flush();
                            ioCtrl(avChannel, 11, Packet.intToByteArray_Little(n));
                        }
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    Log.w(TAG, "file transfer", e);
                    return;
                }
                if (transfer == file) {
                    ioCtrl(avChannel, 12, new byte[4]);
                }
            }
        });
    }

    public void stopFileTransfer(int avChannel, int fileFormatType) {
        transfer = null;
    }

    // ---- the device

    // Keeps what the command sent; returns the reply the camera gives, or null for none.
    private byte[] answer(int type, byte[] request) {
        byte[] snapshot = type == 61748 ? jpeg(frame()) : null;
        synchronized (devices) {
            Device d = devices.get(uid);
            if (d == null) {
                return null;
            }
            if (type == 61606) {
                d.settings.clear(); // factory reset, factory password too
            }
            d.settings.put(type, request);
            switch (type) {
                case 802:
                    return ints(0, d.get(800, 4, 3));
                case 806:
                    return ints(d.get(806, 0, 0), d.get(804, 4, 50));
                case 866:
                    return ints(0, d.get(864, 4, 0));
                case 882:
                    return ints(0, d.get(880, 4, 0));
                case 61481:
                    return ints(d.get(61489, 0, 0), d.get(61489, 4, 0));
                case 61617:
                    return Arrays.copyOf(FIRMWARE.getBytes(), 32);
                case 61627:
                    byte[] sound = d.settings.get(61625);
                    return sound == null ? new byte[] {0, 0, 0, 0, 5, 5, 0, 0}
                            : Arrays.copyOf(sound, Math.max(8, sound.length));
                case 832:
                    return wifiList(d);
                case 834:
                    d.wifi = text(request, 0, 32);
                    return ints(2); // 2: accepted
                case 61726:
                    return ints(0, 0); // SD card present, no files
                case 61748:
                    transfer = snapshot;
                    return ints(0, snapshot.length);
                case 804:
                case 818:
                case 864:
                case 61489:
                case 61604:
                case 61606:
                case 61625:
                case 61629:
                case 61716:
                case 61864:
                case 61900:
                    return ints(0); // 0: done
                default:
                    return null;
            }
        }
    }

    // count, then per network ssid[32], mode, enctype, signal, status (1 = the camera's network)
    private static byte[] wifiList(Device d) {
        byte[] b = new byte[4 + 36 * networks.size()];
        System.arraycopy(Packet.intToByteArray_Little(networks.size()), 0, b, 0, 4);
        int at = 4;
        for (Map.Entry<String, byte[]> n : networks.entrySet()) {
            byte[] ssid = n.getKey().getBytes();
            System.arraycopy(ssid, 0, b, at, Math.min(32, ssid.length));
            b[at + 32] = 1;
            b[at + 33] = n.getValue()[0];
            b[at + 34] = n.getValue()[1];
            b[at + 35] = (byte) (n.getKey().equals(d.wifi) ? 1 : 0);
            at += 36;
        }
        return b;
    }

    // Every FRAME_MS while the session is up: is the camera still there, and a frame if showing.
    private void tick(int s, int e) {
        if (s != session.get()) {
            return;
        }
        if (e != epoch) {
            lose(); // ended by clearDevices or uninit
            return;
        }
        boolean there;
        synchronized (devices) {
            Device d = devices.get(uid);
            there = d != null && d.onWifi;
        }
        if (!there) {
            lose();
            sessionInfo(3);
            return;
        }
        if (!showing || !channelUp) {
            return;
        }
        Bitmap bmp = frame();
        lastFrame = bmp;
        synchronized (lock) {
            if (record != null) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, record);
            }
        }
        int ch = showChannel;
        for (IRegisterIOTCListener l : listeners) {
            try {
                l.receiveFrameData(this, ch, bmp);
            } catch (Throwable t) {
                Log.w(TAG, "listener", t);
            }
        }
        for (Monitor m : monitors) {
            m.showFrame(this, ch, bmp);
        }
    }

    private Bitmap frame() {
        Bitmap bmp = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.rgb(frames++ * 8 & 0xff, 96, 160));
        return bmp;
    }

    private static byte[] jpeg(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    void addMonitor(Monitor monitor) {
        monitors.add(monitor);
    }

    void removeMonitor(Monitor monitor) {
        monitors.remove(monitor);
    }

    // ---- sessions and callbacks (no lock is held while calling back)

    // Runs r on this camera's thread, in order, unless the session has ended by then.
    private void post(final int s, final Runnable r) {
        final int e = epoch;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (s == session.get() && e == epoch) {
                    r.run();
                }
            }
        });
    }

    // Ends the session: nothing queued for it runs, nothing more is reported.
    private void close() {
        synchronized (lock) {
            session.incrementAndGet();
            showing = false;
            transfer = null;
            lastFrame = null;
        }
        lose();
        stopRecord(0);
    }

    private void lose() {
        synchronized (lock) {
            sessionUp = false;
            channelUp = false;
            if (tick != null) {
                tick.cancel(false);
                tick = null;
            }
        }
    }

    private void sessionInfo(int state) {
        for (IRegisterIOTCListener l : listeners) {
            try {
                l.receiveSessionInfo(this, state);
            } catch (Throwable t) {
                Log.w(TAG, "listener", t);
            }
        }
    }

    private void channelInfo(int avChannel, int state) {
        for (IRegisterIOTCListener l : listeners) {
            try {
                l.receiveChannelInfo(this, avChannel, state);
            } catch (Throwable t) {
                Log.w(TAG, "listener", t);
            }
        }
    }

    private void ioCtrl(int avChannel, int type, byte[] data) {
        for (IRegisterIOTCListener l : listeners) {
            try {
                l.receiveIOCtrlData(this, avChannel, type, data);
            } catch (Throwable t) {
                Log.w(TAG, "listener", t);
            }
        }
    }

    private static byte[] ints(int... v) {
        byte[] b = new byte[4 * v.length];
        for (int i = 0; i < v.length; i++) {
            System.arraycopy(Packet.intToByteArray_Little(v[i]), 0, b, 4 * i, 4);
        }
        return b;
    }

    private static String text(byte[] b, int offset, int size) {
        int end = offset;
        while (end < Math.min(b.length, offset + size) && b[end] != 0) {
            end++;
        }
        return new String(b, offset, end - offset);
    }

    private static void pause(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
