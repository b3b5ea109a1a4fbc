/*
 * Wraps a dialog's root view and owning dialog, and caches child views by id so repeated setter
 * calls don't search the view tree again. Every setter resolves its target through findView and
 * then applies a background, text, color or click handler to it. Both click helpers report each
 * click to WmdaAgent before running the caller's listener. The dismissing variant then also closes
 * the dialog.
 */
package app.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.rentafen.android.decorate.common.dialog.BaseCommonDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

public class DialogViewHolder {
    public View root;
    public BaseCommonDialog dialog;
    /**
     * Cache of id to view. An id that isn't found is stored as null, and because null reads as a
     * miss, the tree is searched again on the next call.
     */
    public SparseArray<View> mViews;

    public static BaseCommonDialog getDialog(DialogViewHolder holder){
        return holder.dialog;
    }

    public DialogViewHolder(View root,BaseCommonDialog dialog){
        this.root = root;
        this.dialog = dialog;
        mViews = new SparseArray<View>();
    }

    public static DialogViewHolder create(View root,BaseCommonDialog dialog) {
        return new DialogViewHolder(root,dialog);
    }

    public View getRoot() {
        return root;
    }

    /**
     * The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller. An id
     * absent from root yields null, and each setter below then throws NullPointerException.
     */
    public <T extends View> T findView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = root.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setBackgroundColor2(int id,int color) {
        View v = findView(id);
        v.setBackgroundColor(color);
    }

    public void setBackgroundResource2(int id,int resid) {
        View v = findView(id);
        v.setBackgroundResource(resid);
    }

    public void setOnClickListener2(int id, final View.OnClickListener onClickListener) {
        View view = findView(id);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                // A null listener is allowed; the click is still reported to WmdaAgent.
                if(onClickListener!=null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }

    public void setOnClickListenerAndDismiss(int id, final View.OnClickListener onClickListener) {
        View view = findView(id);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                if(onClickListener!=null) {
                    onClickListener.onClick(view);
                }
                // Runs after the caller's listener, and also when that listener is null.
                // Dismissing while allowing state loss avoids an exception if state has already
                // been saved.
                dialog.dismissAllowingStateLoss();
            }
        });
    }


    public void setTextResId(int viewId, int resId) {
        // The id must name a TextView or a subclass of it, or the assignment fails with
        // ClassCastException.
        TextView view = findView(viewId);
        view.setText(resId);
    }


    public void setText3(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
    }

    public void setTextString(int viewId,String text){
        TextView tv = findView(viewId);
        tv.setText(text);
    }

    public void setTextColor3(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
    }
}
