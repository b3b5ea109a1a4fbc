package ma;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import userinfo.AccountRecord;

/** The dropdown of accounts typed before on the password page: pick one, or remove it (×). */
public class UserListAdapter extends BaseAdapter {

    public interface UserSelectListener {
        void onAccountSelected(int position, String account);

        void onAccountRemoved(int position);
    }

    private final Context context;
    private final UserSelectListener listener;
    private final List<AccountRecord> data = new ArrayList<>();

    public UserListAdapter(Context context, UserSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<AccountRecord> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AccountRecord getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 24, 24, 24);
        TextView name = new TextView(context);
        name.setText(data.get(position).account);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView remove = new TextView(context);
        remove.setText("×");
        remove.setPadding(24, 0, 0, 0);
        row.addView(remove);
        row.setOnClickListener(v -> listener.onAccountSelected(position, data.get(position).account));
        remove.setOnClickListener(v -> listener.onAccountRemoved(position));
        return row;
    }
}
