/*
 * Binds a list of AppInfoBean entries into ListView rows of one or two cells, each cell driven by
 * a ViewHolder. update stores the list, hands it to a TableDataFilter and asks the list to redraw.
 * getView then maps each row to one item, or to items 2*row and 2*row+1 in two-column mode. Each
 * holder fills the icon, a localized title and description, and click handlers that launch the
 * installed app or open its store link before notifying the OnItemClickListener. It also checks
 * install state off the main thread to pick the button image, and setNumColumns and update must
 * come before the list first inflates rows or asks for the count.
 */
package com.fenvabex.libmoregame.imp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvabex.libmoregame.R;
import com.fenvabex.libmoregame.bean.AppInfoBean;
import com.fenvabex.libmoregame.filter.IDataFilter;
import com.fenvabex.libmoregame.filter.TableDataFilter;
import com.fenvabex.libmoregame.utils.MoreGameUtils;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MoreGameGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private IDataFilter<AppInfoBean> dataFilter;
    /**
     * getView inflates the two-cell layout only when this is 2; every other value inflates the
     * one-cell layout.
     */
    private int columnsNum = 1;
    /**
     * Null until update is first called; getCount and getView read it without a check.
     */
    private List<AppInfoBean> infoBeans;
    private OnItemClickListener onItemClickListener;

    public MoreGameGridAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.dataFilter = new TableDataFilter();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.onItemClickListener = l;
    }

    /**
     * Re-runs filtering and redraw on the list already held, so rows are rebound and each button
     * rechecks install state.
     */
    public void update() {
        update(this.infoBeans);
    }

    public void update(List<AppInfoBean> infoBeans) {
        this.infoBeans = infoBeans;
        // Runs after the field is set and before notifyDataSetChanged, so the redraw sees whatever
        // the filter did to that same list object.
        dataFilter.filter(infoBeans);
        notifyDataSetChanged();
    }

    /**
     * 检测按钮状态，删除和移除需要更新
     * 视觉上需要立马生效
     */
    public void updateButtonStatus(View view) {
        // Precondition: view is a row returned by getView, whose tag is the holder array; any
        // other view fails the cast.
        ViewHolder[] vhs = (ViewHolder[]) view.getTag();
        ViewHolder vh;
        for (int i = 0; i < vhs.length; i++) {
            vh = vhs[i];
            vh.updateButtonStatus();
        }
    }

    /**
     * 设置显示列表的列数
     *
     */
    public void setNumColumns(int numColumns) {
        // Only affects rows inflated afterwards, because recycled rows keep the holder array of
        // the layout they were built with.
        columnsNum = numColumns;
    }

    @Override
    public int getCount() {
        // Row count is quotient plus remainder, which for one or two columns equals the item count
        // rounded up: 5 items in 2 columns give 2 + 1 = 3 rows, the last holding item 4 and a
        // hidden cell.
        return infoBeans.size()/columnsNum+infoBeans.size()%columnsNum;
    }

    @Override
    public Object getItem(int i) {
        return infoBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder[] vhs;
        if (view == null) {
            // A recycled view skips inflation, so the layout chosen here stays with that row
            // object.
            if(columnsNum == 2){
                view = mInflater.inflate(R.layout.item_land_list_moregame, null,false);
                vhs = new ViewHolder[2];
                vhs[0] = new ViewHolder(view.findViewById(R.id.clum1));
                vhs[1] = new ViewHolder(view.findViewById(R.id.clum2));
                view.setTag(vhs);
            } else {
                view = mInflater.inflate(R.layout.item_prot_list_moregame, null,false);
                vhs = new ViewHolder[1];
                vhs[0] = new ViewHolder(view);
                view.setTag(vhs);
            }
        }else {
            vhs = (ViewHolder[]) view.getTag();
        }

        // The holder count, not columnsNum, picks the index mapping, so a recycled row binds the
        // way it was built.
        if(vhs.length == 1)
            vhs[0].updateData(infoBeans,position);
        else if(vhs.length == 2){
            // Row 2 in two columns shows items 4 and 5; an index past the end hides that cell.
            vhs[0].updateData(infoBeans,position*2);
            vhs[1].updateData(infoBeans,position*2+1);
        }

        return view;
    }

    /**
     * Callback method to be invoked when an item in table or button is clicked.
     */
    public interface OnItemClickListener {
        /**
         * Called when an item in table is clicked. You can use {@link ViewHolder#appid} to get
         * the clicked item's appid.Maybe the item's icon is clicked.
         */
        void onItemClicked(int position, ViewHolder holder, View view);

        /**
         * Called when an button in table is clicked. You can use {@link ViewHolder#appid} to get
         * the clicked item's appid.
         */
        void onButtonClicked(int position, ViewHolder holder, View view);
    }

    /**
     * Caches a cell's views and the appid of the item last bound to it; the same holder is rebound
     * as rows scroll.
     */
    class ViewHolder{
        private View rootView;
        private ImageView imageIcon;
        private TextView textTitle;
        private TextView textDesc;
        private TextView buttonClick;
        /**
         * Read by the OnItemClickListener and compared in updateButtonStatus to drop results for
         * an earlier item.
         */
        public String appid;

        public ViewHolder(View rootView){
            this.rootView = rootView;
            imageIcon = rootView.findViewById(R.id.more_game_app_icon);
            textTitle = rootView.findViewById(R.id.more_game_app_title);
            textDesc = rootView.findViewById(R.id.more_game_app_desc);
            buttonClick = rootView.findViewById(R.id.more_game_app_button);
        }

        public String getAppid(){
            return appid;
        }

        public void updateData(List<AppInfoBean> infoBeans, final int position) {
            // Hides the cell while keeping its space when the index has no item, as for the right
            // cell of an odd last row.
            if(position >= infoBeans.size()){
                rootView.setVisibility(View.INVISIBLE);
                return;
            }
            else {
                // Needed because a recycled cell may have been hidden by an earlier bind.
                rootView.setVisibility(View.VISIBLE);
            }

            AppInfoBean infoBean = infoBeans.get(position);

            appid = infoBean.getAppId();
            String icon = infoBean.getIcon();
            String chTitle = infoBean.getCnAppName();
            String enTitle = infoBean.getEnAppName();
            String chDesc = infoBean.getCnDesc();
            String enDesc = infoBean.getEnDesc();
            final String androidLink = infoBean.getAndroidLink();
            final String launchUrl = infoBean.getAndroidLaunchUrl();

            Picasso.get()
                    .load(icon)
                    .fit()
                    .into(imageIcon);
            if(MoreGameUtils.isChinese()) {
                textTitle.setText(chTitle);
                textDesc.setText(chDesc);
            }
            else {
                textTitle.setText(enTitle);
                textDesc.setText(enDesc);

            }
            updateButtonStatus();
            // Listeners are replaced on each bind so they capture this item's position and links;
            // appid is read from the field at click time.
            buttonClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Installed apps open through their launch URL, others through the store link,
                    // and only then is the listener told, with the item index rather than the row.
                    if(MoreGameUtils.isAppInstalled(appid))
                        MoreGameUtils.openAppLuncher(mContext,launchUrl);
                     else
                        MoreGameUtils.openLink(mContext,androidLink);

                    if(onItemClickListener != null)
                        onItemClickListener.onButtonClicked(position,ViewHolder.this,view);
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(MoreGameUtils.isAppInstalled(appid))
                        MoreGameUtils.openAppLuncher(mContext,launchUrl);
                    else
                        MoreGameUtils.openLink(mContext,androidLink);

                    if(onItemClickListener != null)
                        onItemClickListener.onItemClicked(position,ViewHolder.this,view);
                }
            });
        }

        /**
         * 更新button显示和状态
         */
        void updateButtonStatus() {
            // The install lookup runs on the computation scheduler, and the view is changed only
            // on the main thread, unless the row was bound to another item meanwhile.
            final String checkedAppid = appid;
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    // Emits one value per call, so each bind starts a fresh lookup.
                    e.onNext(MoreGameUtils.isAppInstalled(checkedAppid));
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean installed) throws Exception {
                            if (!TextUtils.equals(checkedAppid, appid)) {
                                return;
                            }
                            buttonClick.setBackgroundResource(installed ? R.drawable.moregame_dialog_open :
                                    R.drawable.moregame_dialog_get);
                        }
                    })
                    .subscribe();
        }

    }
}
