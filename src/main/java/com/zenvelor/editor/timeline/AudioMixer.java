package com.zenvelor.editor.timeline;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Static helpers for mixing and scaling PCM. Short arrays hold 16-bit samples; byte arrays hold
 * 16-bit little-endian PCM.
 */
public class AudioMixer {

    public AudioMixer() {

    }

    /**
     * 混音(多音频混音，注意数组里面的音频长度需要一致)
     * @param inputData 多音频数据
     * @return 混音后的音频数据
     */
    public static short[] mixRawAudioBytes(short[][] inputData){
        if (inputData == null || inputData.length == 0){
            return null;
        }

        // With a single input, the caller's own array is returned rather than a copy, so writing
        // to the result changes that input.
        if (inputData.length == 1){
            return inputData[0];
        }

        // The output takes the longest input's length, and inputs are read up to that index, so
        // all inputs must be the same length.
        int length = inputData[0].length;
        for (short[] s : inputData){
            length = Math.max(length, s.length);
        }

        short[] ret = new short[length];
        for (int i = 0; i < length; ++i){
            double r = 0;
            // 只混合前两路音频
            short a = inputData[0][i];
            short b = inputData[1][i];
            // Worked example with both samples negative: -16384 and -16384 give -32768 -
            // (268435456 / -32768) = -32768 + 8192 = -24576. With both positive, 16384 and 16384
            // give 32768 - 8192 = 24576. Opposite signs cannot overflow and are simply added.
            if (a<0 && b<0){
                int tempr = a + b;
                int tmpr2 = a * b / Short.MIN_VALUE;
                r = tempr - tmpr2;
            } else if (a>0 && b>0){
                int tempr = a + b;
                int tmpr2 = a * b / Short.MAX_VALUE;
                r = tempr - tmpr2;
            } else {
                r = a + b;
            }
             ret[i] = (short)r;
        }
        return ret;
    }

    /**
     * 混音：(多音频混音，注意数组里面的音频长度需要一致，叠加后按比例压缩以避免溢出)
     * @param inputData 多音频数据
     * @return 混音后的音频数据
     */
    public static short[] mixRawAudioBytesNew(short[][] inputData){
        if (inputData == null || inputData.length == 0){
            return null;
        }

        if (inputData.length == 1){
            return inputData[0];
        }

        int length = inputData[0].length;
        for (short[] s : inputData){
            length = Math.max(length, s.length);
        }

        int number = inputData.length;//混音音频数量
        short[] output = new short[length];
        float mixRate = 1.0f;
        float fMax = Short.MAX_VALUE;
        float fMin = Short.MIN_VALUE;

        for (int i = 0; i < length; i++){
            float sample = 0;
            for (int j = 0; j < number; j++){
                sample += inputData[j][i];
            }
            sample = sample * mixRate;

            // 先限制，不限制的话可能会超出short的范围
            if (sample > fMax){
                // On clipping, the gain is set so that this sum would land exactly on the limit,
                // and the new gain carries over to the following samples. For example, a sum of
                // 40000 gives a gain of 32767 / 40000, about 0.82.
                mixRate = fMax / sample;
                sample = fMax;
            }else if (sample < fMin){
                mixRate = fMin / sample;
                sample = fMin;
            }

            //mixRate 逐步恢复到 1
            if (mixRate < 1.0f){
                // The gain closes 1/32 of its gap to 1 on each sample. For example, 0.5 becomes
                // 0.515625.
                mixRate += (1.0f - mixRate) /32;
            }

            output[i] = (short) sample;
        }

        return output;
    }

    /**
     * 混音：(多音频混音，注意数组里面的音频长度需要一致，采用音量线性迭加后取平均)
     * @param inputData 多音频数据
     * @return 混音后的音频数据
     */
    public static short[] mixRawAudioBytesTwo(short[][] inputData){
        if (inputData == null || inputData.length == 0){
            return null;
        }

        if (inputData.length == 1){
            return inputData[0];
        }

        int length = inputData[0].length;
        for (short[] s : inputData){
            length = Math.max(length, s.length);
        }

        int number = inputData.length;//混音音频数量

        short[][] samples = inputData;

        short[] ret = new short[length];
        for (int i = 0; i < length; ++i){
            int sum = 0;
            for (short[] sample : samples){
                // Each input is divided before summing, so the sum stays within short range. The
                // division truncates per input, so three inputs of 1 mix to 0.
                sum += sample[i]/number;
            }
            ret[i] = (short) sum;
        }

        return ret;
    }

    /**
     * Audio音量调整
     * @param Volume 音量比例(大于1放大，小于1缩小)
     * @param inputData 音频数据
     * @return 调整后的音频数据
     */
    public static byte[] changeVoiceLevel(float Volume, byte[] inputData){
        // A volume of exactly 1.0f returns the input untouched.
        if (Volume == 1.0f || inputData == null || inputData.length == 0){
            return inputData;
        }

        // Each 16-bit little-endian sample is scaled, not each byte; an odd trailing byte is left.
        ShortBuffer samples = ByteBuffer.wrap(inputData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        for (int i=0; i<samples.limit(); i++){
            // The array is scaled in place and also returned. A product outside the short range is
            // clamped to it, as the narrowing cast alone would wrap it.
            samples.put(i, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, samples.get(i) * Volume)));
        }

        return inputData;
    }

    /**
     * short[]数据，音量调整
     * @param Volume 音量比例(大于1放大，小于1缩小)
     * @param inputData 音频数据
     * @return 调整后的音频数据
     */
    public static short[] changeVoiceLevel(float Volume, short[] inputData){
        if (Volume == 1.0f || inputData == null || inputData.length == 0){
            return inputData;
        }

        for (int i=0; i<inputData.length; i++){
            // The array is scaled in place and also returned. A product outside the short range is
            // clamped to it, as the narrowing cast alone would wrap it.
            inputData[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, inputData[i] * Volume));
        }

        return inputData;
    }

    /**
     * 多媒体混音算法关键：数学平均算法
     * @param inputData 多音频数据(16位小端PCM)
     * @return 混音后的音频数据
     */
    public static byte[] mixRawAudioBytes(byte[][] inputData) {
        if (inputData == null || inputData.length == 0){
            return null;
        }

        if (inputData.length == 1){
            return inputData[0];
        }

        int length = inputData[0].length;
        for (byte[] s : inputData){
            length = Math.max(length, s.length);
        }

        // 每一行代表一路音频，每一列代表一个采样点
        int row = inputData.length;
        // Example: an 8-byte buffer gives column 4, so bytes 0 to 7 are mixed.
        int column = length / 2;

        // 选择Short存储，Short就是两个字节
        short[][] sInputData = new short[row][column];

        for (int i = 0; i < row; i++) {
            int rowColumn = inputData[i].length / 2;
            for (int j = 0; j < column && j < rowColumn; j++) {
                // 都是转成正数，不能左移的时候把符号一块移动了，所以必须保证高位全0
                // 遍历每一行的每一列
                sInputData[i][j] = (short) ((short) (inputData[i][j * 2] & 0xFF) | (short) (inputData[i][j * 2 + 1] & 0xFF) << 8);
            }
        }

        short[] mixData = new short[column];
        int mixVal;// int保存叠加结果

        // 关键算法：求“平均值”，把这一列值加起来，然后除以总共的缓冲区数
        for (int j = 0; j < column; j++) {
            mixVal = 0;
            for (int i = 0; i < sInputData.length; i++) {
                // 把这一列的每一行加起来
                mixVal += sInputData[i][j] / sInputData.length;
            }
            // 保存计算好的 混音音频数据
            mixData[j] = (short) mixVal;
        }

        // The result keeps the longest input's length, but only the first column * 2 bytes are
        // written.
        byte[] ret = new byte[length];
        for (int i = 0; i < column; i++) {
            ret[i * 2] = (byte) (mixData[i] & 0x00FF);
            // The byte cast keeps only the low 8 bits, so the masked high byte is shifted down to
            // bits 0 to 7 first.
            ret[i * 2 + 1] = (byte) ((mixData[i] & 0xFF00) >> 8);
        }
        return ret;
    }

    /**
     * An odd trailing byte is dropped; for example, 5 bytes give 2 shorts.
     */
    private static short[] bytesToShort(byte[] inputData){
        if (inputData == null){
            return null;
        }
        short[] data = new short[inputData.length/2];
        ByteBuffer.wrap(inputData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(data);
        return data;
    }

    private static byte[] shortToBytes(short[] inputData){
        if (inputData == null){
            return null;
        }
        byte[] data = new byte[inputData.length*2];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(inputData);
        return data;
    }
}
