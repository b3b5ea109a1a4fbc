package com.rentafen.android.decorate.ui.home.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.bumptech.glide.request.Request;
import com.common.gmacs.utils.StringUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.ui.SettingsActivity;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

import javax.imageio.ImageIO;


/**
 * The profile tab's nick name editor and avatar (each save prompts the server's message), WeChat
 * binding and settings entries, on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    @Rule
    public final ScreenHost host = new ScreenHost();
    private HomeActivity home;
    private View profile;

    @Before
    public void setUp() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        profile = ScreenHost.fragment(home, ProfileFragment.class).requireView();
    }

    private Intent tap(int id) {
        profile.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aNewNickNameIsSavedOnTheBackend() throws Exception {
        Intent edit = tap(R.id.modify_nickname);
        assertEquals(ResetNickNameActivity.class.getName(), edit.getComponent().getClassName());
        ResetNickNameActivity editor = Robolectric.buildActivity(ResetNickNameActivity.class, edit).setup().get();
        // titled in the entry's words; neither it nor the home screen has a window action bar
        assertEquals("修改昵称", ((TextView) editor.findViewById(R.id.center_text)).getText().toString());
        assertNull(editor.getSupportActionBar());
        assertNull(home.getSupportActionBar());
        // one 保存 shows, the one that saves, greyed out until two characters are typed
        TextView save = editor.findViewById(R.id.right_text_btn_save);
        assertFalse(ScreenHost.onScreen(editor.findViewById(R.id.right_text_btn)));
        ((EditText) editor.findViewById(R.id.et_nickname)).setText("王");
        int disabled = save.getCurrentTextColor();
        assertFalse(save.isEnabled());
        ((EditText) editor.findViewById(R.id.et_nickname)).setText("王师傅");
        assertTrue(ScreenHost.onScreen(save) && save.isEnabled());
        assertNotEquals(disabled, save.getCurrentTextColor());
        save.performClick();
        ScreenHost.await(editor::isFinishing);

        ScreenHost.await(() -> AccountManager.getUserInfo() != null
                && "王师傅".equals(AccountManager.getUserInfo().getNickName()));
        // the editor's answer goes back to the profile, whose prompt shows the server's message
        shadowOf(home).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("昵称修改成功", prompt());
    }

    private String prompt() throws Exception {
        ScreenHost.await(() -> ScreenHost.dialogView(home, R.id.tv_content) != null);
        return ((TextView) ScreenHost.dialogView(home, R.id.tv_content)).getText().toString();
    }

    @Test
    public void theBoundWeChatIsShownAndUnbound() throws Exception {
        Intent open = tap(R.id.bind_wechat);
        assertEquals(BindWechatActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<BindWechatActivity> screen = Robolectric.buildActivity(BindWechatActivity.class, open).setup();
        BindWechatActivity bind = screen.get();
        ScreenHost.await(() -> bind.binding.llWechatInfo.getVisibility() == View.VISIBLE
                && "小王".contentEquals(bind.binding.tvWechatName.getText()) && bind.binding.ivWechatAvatar.getDrawable() != null);

        assertTrue(ScreenHost.onScreen(bind.binding.tvRemoveBind));
        bind.binding.tvRemoveBind.performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(bind, R.id.tv_confirm) != null);
        ScreenHost.dialogView(bind, R.id.tv_confirm).performClick();
        ScreenHost.await(() -> bind.binding.llQrCode.getVisibility() == View.VISIBLE && bind.binding.ivQrcode.getDrawable() != null);

        // the QR code shown holds the backend's bind link; saving it, storage allowed, puts it in the pictures
        BufferedImage code = ImageIO.read(new URL(bind.imagePath));
        int[] pixels = code.getRGB(0, 0, code.getWidth(), code.getHeight(), null, 0, code.getWidth());
        // read as the pure code it is: without the hint zxing misreads the code of a few server ports
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(host.backend.baseUrl() + "/wechat/bind?broker=10001", link); // the seeded broker's
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(bind.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bind.binding.btnSaveQrcode.performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(bind, R.id.btn_goto_wecht) != null);
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .list((folder, name) -> name.startsWith(StringUtil.MD5(bind.imagePath) + ".")).length);

        // another broker's link binds that broker alone: back on the page, the code is asked for again
        new URL(link.replace("broker=", "broker=9")).openStream().close();
        bind.imagePath = null;
        screen.pause().stop().restart().resume();
        ScreenHost.await(() -> bind.imagePath != null);
        // the broker's phone opens the link; back on the page, WeChat is bound again
        new URL(link).openStream().close();
        screen.pause().stop().restart().resume();
        ScreenHost.await(() -> bind.binding.llWechatInfo.getVisibility() == View.VISIBLE);
    }

    private void pickAvatar(Uri picked) throws Exception {
        profile.findViewById(R.id.avatar).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        ScreenHost.await(() -> AccountManager.getUserInfo() != null
                && AccountManager.getUserInfo().getFullFaceUrl() != null
                && AccountManager.getUserInfo().getFullFaceUrl().startsWith("http"));
        assertEquals("头像修改成功", prompt());
        // the head image's address serves the picture picked
        try (InputStream picture = home.getContentResolver().openInputStream(picked);
             InputStream served = new URL(AccountManager.getUserInfo().getFullFaceUrl()).openStream()) {
            assertArrayEquals(picture.readAllBytes(), served.readAllBytes());
        }
    }

    @Test
    public void aPickedAvatarIsUploadedAndSetOnTheBackend() throws Exception {
        // a picture of the app's own (the host's ImageView decodes no file or content picture)
        pickAvatar(Uri.parse("android.resource://" + home.getPackageName() + "/" + R.drawable.ajlz_al_default_image));
    }

    @Test
    public void anAvatarThatIsNoPictureShowsThePlaceholder() throws Exception {
        // as on a phone, bytes that are no picture decode as none
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // a shader of the app's own
        pickAvatar(Uri.parse("android.resource://" + home.getPackageName() + "/" + R.raw.filter_fragment_shader_warm));

        ImageView avatar = profile.findViewById(R.id.avatar);
        ScreenHost.await(() -> avatar.getTag(R.id.glide_custom_view_target_tag) instanceof Request
                && avatar.getTag(R.id.glide_custom_view_target_tag).toString().contains("model=http")
                && !((Request) avatar.getTag(R.id.glide_custom_view_target_tag)).isRunning());
        assertEquals(R.drawable.wl_person_moren, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsOpensTheSettingsScreen() {
        assertEquals(SettingsActivity.class.getName(), tap(R.id.settings).getComponent().getClassName());
    }
}
