/*
 * Surrounds the data with a random header and one trailer byte, and lowers every data byte by one
 * header byte picked at random.
 */
package codec;

import java.util.Random;

public class RandomOffsetCodec implements CodecFactory.Codec {

    @Override
    public byte[] encode(byte[] data) {
        Random rd = new Random();
        int headLen = 3 + rd.nextInt(20);
        byte[] head = new byte[headLen];
        rd.nextBytes(head);

        int offset = headLen - 2;
        // Ranges over 0 to min(9, offset) - 1, so 2 + randomBs always indexes inside head; with
        // headLen 3, offset is 1, randomBs is 0 and the shift is head[2].
        byte randomBs = (byte) rd.nextInt(Math.min(9, offset));
        head[0] = randomBs;
        head[1] = (byte) offset;
        byte[] offsetBs = new byte[]{(byte) (randomBs + offset)};


        byte[] encData = new byte[data.length + head.length + offsetBs.length];
        System.arraycopy(head, 0, encData, 0, head.length);
        byte shift = head[2 + randomBs];
        for (int i = 0; i < data.length; i++) {
            // Every byte is lowered by the same shift, so head[0] alone tells where in the header
            // that shift is stored.
            encData[i + head.length] = (byte) (data[i] - shift);
        }


        encData[encData.length - 1] = offsetBs[0];
        return encData;
    }
}
