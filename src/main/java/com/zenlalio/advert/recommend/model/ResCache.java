/*
 * Process-wide cache of response text keyed by string. The content goes into a file from
 * DeviceUtils.getCacheFile, and a timestamp goes under the same key in the timeStamp
 * SharedPreferences. The stored timestamp doubles as the validity marker: readContent returns an
 * empty string whenever it is 0 or absent, and saveContent writes it only once the file fully
 * matches the content. The singleton is built from the first caller's context, and later contexts
 * are ignored.
 */
package com.zenlalio.advert.recommend.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlalio.advert.util.device.DeviceUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResCache {
    private SharedPreferences prefs;
    private DeviceUtils cache;
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ResCache _instance;

    /**
     * Constructor
     *
     * @param context
     */
    private ResCache(Context context) {
        cache = new DeviceUtils(context);
        prefs = context.getSharedPreferences("timeStamp", Context.MODE_PRIVATE);
    }

    /**
     * Get instance of ResCache
     *
     * @param context
     * @return
     */
    public static ResCache getInstance(Context context) {
        if (_instance == null) {
            synchronized (ResCache.class) {
                if (_instance == null) {
                    _instance = new ResCache(context);
                }
            }
        }
        return _instance;
    }

    /**
     * Get key-value(timeStamp) from shared prefs
     *
     * @param key
     * @return
     */
    public final long getTimestamp(String key) {
        // Returns 0 when no stamp is stored, the same value saveContent refuses to store.
        return prefs.getLong(key, 0);
    }

    /**
     * Save stamp and content into shared prefs and files.
     *
     * @param key
     * @param stamp
     * @param content
     */
    public final void saveContent(String key, long stamp, String content) {
        // A zero stamp is refused because 0 means nothing is cached to readContent and
        // getTimestamp.
        if (stamp == 0 || TextUtils.isEmpty(key) || TextUtils.isEmpty(content)) {
            return;
        }
        // The old stamp is cleared before the file is written, and the new stamp is committed only
        // once the whole content is in the file.
        prefs.edit().remove(key).commit();
        InputStream is = null;
        File file = cache.getCacheFile(key);
        OutputStream os = null;
        boolean written = false;
        // getBytes encodes with the platform default charset, and readStreamToString decodes with
        // the default too, so the round trip matches on the same device.
        byte[] bytes = content.getBytes();
        try {
            is = new ByteArrayInputStream(bytes);
            os = new FileOutputStream(file);
            // copyStream swallows its own errors, so written can be true after a partial copy; the
            // length check below catches that.
            copyStream(is, os);
            written = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // A failed close may mean data never reached the file, so the write is treated
                    // as failed.
                    written = false;
                    e.printStackTrace();
                }
            }
        }
        // file.length() counts bytes, so it is compared with the encoded byte count, not the
        // string length. For example, three characters of three bytes each must give a 9-byte
        // file.
        if (written && file.length() == bytes.length) {
            prefs.edit().putLong(key, stamp).commit();
        }
    }

    /**
     * Read stream to string
     *
     * @param is
     * @return
     * @throws IOException
     */
    private static String readStreamToString(InputStream is) throws IOException {
        int len;
        byte[] buf = new byte[4096];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = is.read(buf, 0, buf.length)) != -1) {
            baos.write(buf, 0, len);
        }
        baos.flush();
        // Decodes with the platform default charset, matching getBytes in saveContent.
        return baos.toString();
    }

    /**
     * Copy stream from input one to output one
     *
     * @param is
     * @param os
     */
    private static void copyStream(InputStream is, OutputStream os) {
        try {
            final int buffer_size = 1024;
            byte[] buf = new byte[buffer_size];
            while (true) {
                int count = is.read(buf, 0, buffer_size);
                if (count == -1) {
                    break;
                }
                os.write(buf, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read content from file.
     *
     * @param key
     * @return
     */
    public final String readContent(String key) {
        String result = "";
        // Without a stamp the file is not opened at all, so a file left behind by a failed save is
        // never returned.
        long stamp = prefs.getLong(key, 0);
        if (stamp == 0) {
            return result;
        }
        File file = cache.getCacheFile(key);
        InputStream is = null;
        if (file != null) {
            try {
                is = new FileInputStream(file);
                result = ResCache.readStreamToString(is);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

}
