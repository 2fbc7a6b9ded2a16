// Stand-in for Walle's WalleChannelReader (not served): reads the channel that Walle writes into
// the installed APK's signing block (ID 0x71777777, a JSON object with "channel"); null when the
// APK has none.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIZE = 22;

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long length = apk.length();
            int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
            ByteBuffer end = read(apk, length - tail, tail);
            for (int i = tail - EOCD_SIZE; i >= 0; i--) {
                if (end.getInt(i) != 0x06054b50) {
                    continue;
                }
                long centralDirectory = end.getInt(i + 16) & 0xffffffffL;
                ByteBuffer footer = read(apk, centralDirectory - 24, 24);
                if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                    return null;
                }
                int pairsSize = (int) footer.getLong(0) - 24;
                ByteBuffer pairs = read(apk, centralDirectory - 24 - pairsSize, pairsSize);
                while (pairs.remaining() >= 12) {
                    int size = (int) pairs.getLong();
                    int next = pairs.position() + size;
                    if (pairs.getInt() == CHANNEL_BLOCK_ID) {
                        String json = new String(pairs.array(), pairs.position(), size - 4, StandardCharsets.UTF_8);
                        return new JSONObject(json).optString("channel", null);
                    }
                    pairs.position(next);
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
