package app.media;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;

/** Videos as a phone records them, made and read with FFmpeg (JavaCV), for the media tests. */
public final class TestVideos {

    /**
     * Writes a second of H.264 and AAC video of width x height (its shade changing each frame, a
     * tone) into file.
     */
    public static File make(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, width, height, 2);
        recorder.setVideoCodec(avcodec.AV_CODEC_ID_H264);
        recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
        recorder.setFrameRate(25);
        recorder.setSampleRate(44100);
        recorder.start();
        Frame picture = new Frame(width, height, Frame.DEPTH_UBYTE, 4);
        byte[] shade = new byte[width * height * 4];
        short[] tone = new short[44100 / 25 * 2];
        for (int i = 0; i < 25; i++) {
            java.util.Arrays.fill(shade, (byte) (i * 10));
            ((ByteBuffer) picture.image[0]).clear().put(shade).clear();
            recorder.record(picture, avutil.AV_PIX_FMT_RGBA);
            for (int s = 0; s < tone.length; s++) {
                tone[s] = (short) (8000 * Math.sin((i * tone.length / 2 + s / 2) * 2 * Math.PI * 440 / 44100));
            }
            recorder.recordSamples(44100, 2, ShortBuffer.wrap(tone));
        }
        recorder.stop();
        recorder.release();
        return file;
    }

    /**
     * The video's width and height as FFmpeg decodes them, and the bit rate its video track
     * declares (the maximum of the MP4 "btrt" box: the rate the encoder was given, unless the
     * pictures took more).
     */
    public static int[] read(String path) throws Exception {
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(path);
        grabber.start();
        int[] read = {grabber.getImageWidth(), grabber.getImageHeight(), 0};
        grabber.release();
        byte[] data = Files.readAllBytes(new File(path).toPath());
        String text = new String(data, "ISO-8859-1");
        int box = text.indexOf("btrt", text.indexOf("avc1"));
        if (box > 0) {
            read[2] = ByteBuffer.wrap(data, box + 8, 4).order(ByteOrder.BIG_ENDIAN).getInt();
        }
        return read;
    }

    private TestVideos() {
    }
}
