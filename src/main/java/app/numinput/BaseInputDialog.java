/*
 * Base for bottom input dialogs: the constructor builds an InputDialog from the subclass's layout
 * and lets the subclass wire its views; callers then call show and receive a result of type P
 * through an optional ResultCallback.
 */
package app.numinput;

import android.content.Context;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.input.ActionBean;
import com.rentafen.broker.widget.input.InputDialog;

public abstract class BaseInputDialog<T extends ActionBean, P> {

    public Context context;
    public T bean;
    public InputDialog dialog;

    public ResultCallback<P> resultCallback;

    public interface ResultCallback<R> {
        void onResult(R result);
    }

    //region 构造

    public BaseInputDialog(Context context, T bean) {
        this.context = context;
        this.bean = bean;
        // Runs getLayoutId and initViews before any subclass constructor body or field
        // initializer, so those hooks may rely only on context and bean.
        createDialog();
    }

    //endregion

    //region 初始化

    public final void createDialog() {
        dialog = new InputDialog(context, R.style.AjkSecondBottomDialog);
        dialog.setContentView(getLayoutId());
        initViews(dialog);
    }

    //endregion

    //region 暴露方法

    public void setResultCallback(ResultCallback<P> callback) {
        this.resultCallback = callback;
    }

    //endregion

    //region 抽象方法

    public abstract void initViews(InputDialog dialog);

    public abstract int getLayoutId();

    public abstract void show();

    //endregion
}
