/*
 * Holds references to the text and image views of a RecyclerView row. They are looked up once by
 * id in the constructor so binding code can reuse them.
 */
package chat.message.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public TextView itemText;
    public ImageView itemImage;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
        itemText = itemView.findViewById(R.id.item_tv);
        itemImage = itemView.findViewById(R.id.item_img);
    }
}
