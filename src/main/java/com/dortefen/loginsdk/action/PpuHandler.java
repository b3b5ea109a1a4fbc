/*
 * Saves the PPU value from the parsed model into the user center bound to the held activity; a
 * null model is ignored.
 */
package com.dortefen.loginsdk.action;

import android.app.Activity;

import com.dortefen.loginsdk.model.PpuBean;
import com.dortefen.loginsdk.model.UserCenter;

public class PpuHandler extends ActionHandler<PpuBean> {

    private Activity mActivity;

    public PpuHandler(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void handle(PpuBean ppuBean) throws Exception {
        if (ppuBean == null) {
            return;
        }

        UserCenter.getUserInstance(mActivity).setPPU(ppuBean.getPpu());
    }
}
