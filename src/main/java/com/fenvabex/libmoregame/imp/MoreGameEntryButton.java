/*
 * Owns an inflated entry view whose icon cycles through the table apps. A Handler runnable loads
 * the current app's icon with Picasso, advances the index and reposts itself every loopInterval.
 * show attaches the view, starts the loop and reports a show event. hide stops the loop and makes
 * the view invisible, and destroy sets it GONE and clears all pending callbacks.
 */
package com.fenvabex.libmoregame.imp;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvabex.libmoregame.R;
import com.fenvabex.libmoregame.bean.AppInfoBean;
import com.fenvabex.libmoregame.bean.DataBean;
import com.fenvabex.libmoregame.stat.MoreGameEventStatisticsImp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MoreGameEntryButton {
    private long loopInterval = 5000L;
    private LinearLayout button;
    private int position;
    /**
     * Handler() binds to the Looper of the constructing thread, so task runs on that thread.
     */
    private Handler handler = new Handler();
    private ImageView iconImage;
    private List<AppInfoBean> dataList = new ArrayList<>();
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // An empty list ends the loop without reposting; only a later show starts it again.
            if (dataList.isEmpty()) {
                return;
            }
            // Wraps the index and covers a list that shrank on update; with three apps the icons
            // go 0, 1, 2, 0.
            if (position >= dataList.size()) {
                position = 0;
            }
            final AppInfoBean infoBean = dataList.get(position);
            Picasso.get().load(infoBean.getIcon()).centerCrop().fit().into(iconImage);

            position++;
            handler.postDelayed(this, loopInterval);
        }
    };

    MoreGameEntryButton(Context context) {
        button = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_moregame_button_entry, null, false);
        iconImage = button.findViewById(R.id.image_icon);
    }

    /**
     * @param interval 毫秒 当interval大于1000时有效
     */
    public void setLoopInterval(long interval) {
        // Values of 1000 ms or less are ignored and the current interval is kept.
        if (interval > 1000) {
            this.loopInterval = interval;
        }
    }


    void update(DataBean data) {
        dataList.clear();
        dataList.addAll(data.getAppTableData());
        if (dataList.isEmpty()) {
            // An empty table hides the view and cancels the loop.
            destroy();
        }
    }

    void setPosition(int xPx, int yPx) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Right and bottom margins combined with bottom-end alignment make xPx and yPx offsets
        // from the parent's bottom-right corner; other parent types get the margins only.
        lp.setMargins(0, 0, xPx, yPx);
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams pLp = (RelativeLayout.LayoutParams) lp;
            pLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            pLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams pLp = (LinearLayout.LayoutParams) lp;
            pLp.gravity = Gravity.BOTTOM | Gravity.END;
        } else if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams pLp = (FrameLayout.LayoutParams) lp;
            pLp.gravity = Gravity.BOTTOM | Gravity.END;
        }
        button.setLayoutParams(lp);
    }

    void setSize(int wPx, int hPx) {
        //图标尺寸固定 不做修改
    }

    void show(ViewGroup parent) {
        // Removing first lets show run repeatedly without addView failing on a child this parent
        // already holds.
        if (parent.indexOfChild(button) != -1) {
            parent.removeView(button);
        }
        parent.addView(button);
        button.setVisibility(View.VISIBLE);
        startLoop();
        //statistics 1按钮可见
        MoreGameEventStatisticsImp.entryEventStatistics(MoreGameEventStatisticsImp.EVENT_SHOW, MoreGameEventStatisticsImp.MOREGAME_TYPE_BUTTON);
    }

    void hide() {
        stopLoop();
        button.setVisibility(View.INVISIBLE);
    }

    void destroy() {
        button.setVisibility(View.GONE);
        // Removes every callback, not just task, so the loop stays stopped until show is called
        // again.
        handler.removeCallbacksAndMessages(null);
    }

    private void startLoop() {
        // Stopping first keeps a second copy of task from being queued, which would double the
        // rotation speed.
        stopLoop();
        handler.post(task);
    }

    private void stopLoop() {
        handler.removeCallbacks(task);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
