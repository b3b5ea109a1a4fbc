/*
 * Shows waiting users as rows of avatar and name, with the row count taken from displayCount
 * instead of from the user list. setTotalCount limits displayCount to totalCount and sets overflow
 * when more rows were requested than exist. In that case the row at totalCount - 1 shows an
 * "invite more" icon instead of a user. Rows beyond the list, or any row while users is null, show
 * a blank name.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.contact.UserInfo;

import java.util.List;

public class WaitingListAdapter extends BaseAdapter{
    public List<UserInfo> users;
    public final Context context;
    /**
     * Number of rows reported to the list. The list may be shorter or null.
     */
    public int displayCount;
    public int totalCount;
    public boolean overflow = false;

    public WaitingListAdapter(Context context) {
        this.context = context;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Leaves overflow alone and does not notify, so the list only changes size on the next redraw.
     */
    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    /**
     * Clamps displayCount to totalCount and marks overflow when more rows were asked for than
     * exist. Example: display 10, total 6 shows 6 rows with overflow set. Overflow is cleared
     * when display does not exceed total.
     */
    public void setTotalCount(int displayCount, int totalCount) {
        // Neither branch calls notifyDataSetChanged; the caller must refresh the list afterwards.
        this.totalCount = totalCount;
        if (displayCount > totalCount) {
            this.displayCount = totalCount;
            overflow = true;
        } else {
            this.displayCount = displayCount;
            overflow = false;
        }
    }

    @Override
    public int getCount() {
        // The count does not depend on users, so it can be non-zero before setUsers is called.
        return displayCount;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // No holder is cached, so both views are looked up again on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.gmacs_invite_waiting_list_item,
                    viewGroup, false);
        }
        NetworkImageView imageView = (NetworkImageView)convertView.findViewById(R.id.waitinglist_avatar);
        TextView nameView = (TextView)convertView.findViewById(R.id.waitinglist_name);

        // The default avatar is set before any branch so rows without a URL still show a
        // placeholder.
        imageView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar);
        // After clamping, totalCount - 1 is the last row. Example: display 10, total 6 gives users
        // on rows 0 to 4 and the more icon on row 5.
        if(overflow && position == totalCount - 1) {
            imageView.setImageResource(R.drawable.wchat_ic_invite_more);
            nameView.setText("");
        } else {
            // Rows beyond the user list, or any row while users is null, fall to the blank branch.
            if(users != null && position < users.size()) {
                imageView.setImageUrl(users.get(position).getAvatar());
                nameView.setText(users.get(position).getName());
            } else {
                // Clears any load still pending for the recycled row, then shows the default.
                imageView.setImageUrl(null);
                nameView.setText("");
            }
        }
        return convertView;
    }
}
