/*
 * Shows a location message as an address line over a map image, and opens a full map on tap.
 * createView inflates a left or right layout and wires the tap to GmacsMapActivity. On first use
 * for each side, createView also composes a placeholder bubble bitmap and caches it in static
 * fields shared by every instance. setMessage sets the address and loads a map image built from
 * CustomerDefine.MAP_URL_FORMAT through Glide into the same image view.
 */
package chat.message.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.CustomerDefine;
import com.android.gmacs.R;
import com.android.gmacs.activity.GmacsMapActivity;
import com.bumptech.glide.Glide;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMLocationMsg;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat.list.LabelCount;
import app.chat.list.LongClickMenus;
import app.image2.RoundedCornerTransform;
import app.media.UiUtil;

import java.util.ArrayList;

public class LocationMsgView extends IMMessageView {

    public static final String LONGITUDE_KEY = "longitude";
    public static final String LATITUDE_KEY = "latitude";
    public static final String ADDRESS_KEY = "address";

    /**
     * Composite bitmaps for each bubble side, built once by createView and reused by later views
     * until clearBitmapCache drops them or they are recycled.
     */
    public static Bitmap leftMapBitmap;
    public static Bitmap rightMapBitmap;

    public TextView addressView;
    public ImageView mapView;

    public static void clearBitmapCache(){
        leftMapBitmap = null;
        rightMapBitmap = null;
    }

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        double longitude = ((IMLocationMsg) message).mLongitude;
        double latitude = ((IMLocationMsg) message).mLatitude;
        String address = ((IMLocationMsg) message).mAddress;
        addressView.setText(address);
        // The format is given longitude, latitude, longitude, latitude in that order.
        String url = String.format(CustomerDefine.MAP_URL_FORMAT, longitude, latitude, longitude, latitude);
        RoundedCornerTransform mask = new RoundedCornerTransform(rootView.getContext(),
                rootView.getContext().getResources().getDimension(R.dimen.message_list_card_message_corner));
        // Only the first two corners stay square. Glide is bound to the application context, so
        // the load is not tied to this view's activity lifecycle.
        mask.setSquareCorners(true, true, false, false);
        Glide.with(rootView.getContext().getApplicationContext()).load(url).placeholder(R.drawable.gmacs_bg_location).error(R.drawable.gmacs_bg_location).transform(mask).into(mapView);
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        return LongClickMenus.buildMenuItems(message);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, int position){
        if (sentBySelf) {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_right_map, container, false);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_left_map, container, false);

        }
        int width = rootView.getResources().getDimensionPixelOffset(R.dimen.im_chat_msg_pic_msg_width);
        LinearLayout locationLayout = (LinearLayout) rootView.findViewById(R.id.rl_location);
        addressView = (TextView) rootView.findViewById(R.id.tv_location);
        mapView = (ImageView) rootView.findViewById(R.id.iv_location);
        // The listener reads the message fields at tap time, so it uses whatever message
        // setMessage bound last. Its extra keys match the LONGITUDE_KEY, LATITUDE_KEY and
        // ADDRESS_KEY values.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                Intent intent = new Intent(addressView.getContext(), GmacsMapActivity.class);
                intent.putExtra("longitude", ((IMLocationMsg) message).mLongitude);
                intent.putExtra("latitude", ((IMLocationMsg) message).mLatitude);
                intent.putExtra("address", ((IMLocationMsg) message).mAddress);
                addressView.getContext().startActivity(intent);
            }
        });

        Drawable bubbleDrawable;
        if (sentBySelf) {
            // A cached composite for this side skips all drawing below and is applied to the map
            // view here. On the first pass the new composite is only stored, not applied.
            if (rightMapBitmap != null && !rightMapBitmap.isRecycled()) {
                ((ImageView)rootView.findViewById(R.id.iv_location)).setImageBitmap(rightMapBitmap);
                return rootView;
            }
            bubbleDrawable = rootView.getResources().getDrawable(R.drawable.gmacs_bg_talk_view_layer_right);
        } else {
            if (leftMapBitmap != null && !leftMapBitmap.isRecycled()) {
                ((ImageView)rootView.findViewById(R.id.iv_location)).setImageBitmap(leftMapBitmap);
                return rootView;
            }
            bubbleDrawable = rootView.getResources().getDrawable(R.drawable.gmacs_bg_talk_view_layer_left);
        }

        //画地图
        Bitmap mapBitmap = BitmapFactory.decodeResource(rootView.getResources(), R.drawable.gmacs_bg_location);
        Bitmap resultBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        bubbleDrawable.setBounds(0, 0, width, width);
        Canvas canvas = new Canvas(resultBitmap);
        bubbleDrawable.draw(canvas);

        // 画地址 矩形
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // DST_OVER paints behind pixels already on the canvas. This 54 dp bar at the bottom
        // therefore sits under the bubble, and the map drawn later sits under both.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(rootView.getResources().getColor(R.color.location_msg_background));
        canvas.drawRect(0, width - UiUtil.dpToPx(54.0F), width, width, paint);

        //适配
        float scale = 1.0f;
        float translationX = 0;
        float translationY = 0;
        // Both sides are multiplied by width, so this reduces to whether the map image is wider
        // than tall. The scale fills the square on the map's shorter side and centres the longer
        // side. Example: a 200x100 map in a 300 px square gives scale 3, a 600 px scaled width and
        // translationX -150, cropping 150 px from each side.
        boolean bMapWiderVsContainer = (mapBitmap.getWidth() * width > width * mapBitmap.getHeight());
        if (bMapWiderVsContainer) {
            scale = width / (float)mapBitmap.getHeight();
            translationX = (width - (scale * mapBitmap.getWidth())) * 0.5f;
        } else {
            scale = width / (float)mapBitmap.getWidth();
            translationY = (width - (scale * mapBitmap.getHeight())) * 0.5f;
        }

        //画地图
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(translationX, translationY);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawBitmap(mapBitmap, matrix, paint);

        // Stored for each side for later createView calls; clearBitmapCache resets both.
        if (sentBySelf) {
            rightMapBitmap = resultBitmap;
        } else {
            leftMapBitmap = resultBitmap;
        }
        return rootView;
    }
}
