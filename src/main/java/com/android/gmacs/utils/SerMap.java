package com.android.gmacs.utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Carries a map through an Intent extra (a HashMap of the message ids of a merged forward and
 * their senders and receivers).
 */
public class SerMap implements Serializable {
    public HashMap<String, Object> map;

    public SerMap(HashMap<String, Object> map) {
        this.map = map;
    }
}
