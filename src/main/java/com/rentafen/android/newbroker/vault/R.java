package com.rentafen.android.newbroker.vault;

public final class R {

    public static final class string {

        private string() {
            // Empty constructor
        }

        public static final int app_name = 0x7f120037;
    }
}
