package com.dortefen.wchat.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.common.gmacs.core.MainLooperWait;
import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;
import com.dortefen.wchat.R;
import com.rentafen.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.http3.BackendHost;

/** A voice message's audio, sent to the IM demo server (stand-in) for speech to text, comes back as the text shown. */
@RunWith(RobolectricTestRunner.class)
public class WChatConvertToTextActivityTest {
    @Test
    public void showsTheTextTheServerConverts() throws Exception {
        BackendServer backend = BackendHost.start();
        try {
            WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
            ByteArrayOutputStream amr = new ByteArrayOutputStream();
            amr.write("#!AMR\n".getBytes("US-ASCII"));
            for (int i = 0; i < 150; i++) { // 150 frames of 20 ms at 12.2 kbit/s
                amr.write(0x3C);
                amr.write(new byte[31]);
            }
            File voice = File.createTempFile("voice", ".amr");
            Files.write(voice.toPath(), amr.toByteArray());

            Intent open = new Intent(RuntimeEnvironment.getApplication(), WChatConvertToTextActivity.class)
                    .putExtra("clientIndex", 0).putExtra("url", voice.toURI().toString());
            WChatConvertToTextActivity screen = Robolectric.buildActivity(WChatConvertToTextActivity.class, open).setup().get();
            TextView text = screen.findViewById(R.id.tv_convert_text);
            MainLooperWait.await(() -> text.getText().toString().equals("语音 3 秒"));
        } finally {
            BackendHost.stop(backend);
        }
    }
}
