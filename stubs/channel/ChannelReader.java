package channel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the channel-packer library's reader (the library is not served): reads the JSON
 * map that the packer writes into the APK signing block under its id, and its "channel" value.
 * Null when the file has no such block.
 */
public final class ChannelReader {
    public static final String CHANNEL_KEY = "channel";
    private static final int BLOCK_ID = 0x71777777;
    private static final String MAGIC = "APK Sig Block 42";

    private ChannelReader() {
    }

    public static ChannelInfo readInfo(File apk) {
        Map<String, String> map = readMap(apk);
        if (map == null) {
            return null;
        }
        Map<String, String> extra = new HashMap<>(map);
        String channel = extra.remove(CHANNEL_KEY);
        return new ChannelInfo(channel, extra);
    }

    public static Map<String, String> readMap(File apk) {
        String json = readRaw(apk);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() { }.getType());
    }

    public static String readRaw(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDir = centralDirectoryOffset(file);
            if (centralDir < 32) {
                return null;
            }
            ByteBuffer footer = read(file, centralDir - 24, 24);
            long size = footer.getLong();
            if (!MAGIC.equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))
                    || size < 24 || size > centralDir - 8) {
                return null;
            }
            ByteBuffer pairs = read(file, centralDir - size, (int) size - 24);
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                if (length < 4 || length - 4 > pairs.remaining()) {
                    return null;
                }
                if (id == BLOCK_ID) {
                    byte[] value = new byte[(int) length - 4];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + (int) length - 4);
            }
            return null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The central directory's offset from the end-of-central-directory record, or -1. */
    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        int scan = (int) Math.min(length, 22 + 0xFFFF);
        ByteBuffer tail = read(file, length - scan, scan);
        for (int i = scan - 22; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                return tail.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int count) throws IOException {
        byte[] bytes = new byte[count];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
