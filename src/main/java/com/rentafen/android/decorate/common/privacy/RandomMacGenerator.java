package com.rentafen.android.decorate.common.privacy;

import java.util.Random;

/**
 * Produces six random bytes shaped as a unicast MAC address.
 */
public class RandomMacGenerator {

    /**
     * Uses a new Random per call. A drawn first byte of 0x03 leaves as 0x02.
     */
    public static byte[] randomMacBytes() {
        Random rand = new Random();
        byte[] macAddress = new byte[6];
        rand.nextBytes(macAddress);

        // clear the multicast bit so the address is unicast
        macAddress[0] = (byte) (macAddress[0] & (byte) 254);

        return macAddress;
    }
}
