/*
 * Base adapter for rows split into a mark strip on the left and a detail area on the right. Each
 * subclass supplies an ItemInflater: its initViewHolder builds a ListItem subclass, and the base
 * class then fills in the three shared views, item_area, mark_icon and mark. On every bind the
 * base sizes the strip, offsets the detail area and places the icon, then hands the item to
 * fillData. The icon offset is computed once in the constructor from the decoded width of the
 * distance icon.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.hexieqiche.R;
import com.tordalia.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述：“轨迹”风格的绘制列表适配器基类
 * 
 * 一个标记列表是由一个条形标记区和列表详情区组成的。
 * 
 * @param <E>
 */
public abstract class AbstractPathLikeListAdapter<E> extends BaseAdapter {

    protected static final int DISTANCE_ICON_RESID = R.drawable.cxz_location_icon_overt_vehicles;
    /**
     * NUM_FORMAT keeps at most one decimal place, so 3.14 formats as "3.1" and 5.0 as "5".
     * INT_FORMAT drops the fraction entirely.
     */
    protected static final DecimalFormat NUM_FORMAT = new DecimalFormat("#.#");
    protected static final DecimalFormat INT_FORMAT = new DecimalFormat("#");

    protected Context mContext;
    protected int mMarkAreaWidth;
    private LayoutInflater mInflater;
    private int mLayoutResId;
    private ItemInflater mItemInflater;
    /**
     * setData replaces this list outright. Callers holding the list from getData stop seeing the
     * adapter's contents once it is replaced.
     */
    private List<E> mData = new ArrayList<E>();

    /**
     * Left margin that puts the distance icon's center on the right edge of the mark area; set by
     * calculate.
     */
    protected int mIconLeftMargin = 0;

    protected static ImageLoader mImageLoader = ImageLoader.getInstance();
    protected static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default).showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory()
            .cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

    /**
     * 构造函数
     * 
     * @param context
     *            当前UI组件上下文
     * @param markAreaWidth
     *            标记区宽度
     * @param layoutResId
     *            列表项资源ID，至少要包含控件mark_icon, mark, item_area
     */
    public AbstractPathLikeListAdapter(Context context, int markAreaWidth, int layoutResId) {
        this.mInflater = LayoutInflater.from(context);
        this.mMarkAreaWidth = markAreaWidth;
        this.mLayoutResId = layoutResId;
        // Called from the constructor before mContext is assigned and before subclass field
        // initializers run. Implementations must use only the context passed in.
        this.mItemInflater = initItemInflater(context);
        mContext = context;
        calculate(context);
    }

    /**
     * 初始化列表项填充器
     * 
     * @param context
     * @return
     */
    abstract ItemInflater initItemInflater(Context context);

    /**
     * inJustDecodeBounds reads only the image size, without allocating a bitmap. For example, a
     * mark width of 60 and an icon 24 pixels wide give 60 - 12 = 48.
     */
    public void calculate(Context context) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), DISTANCE_ICON_RESID, bounds);
        mIconLeftMargin = mMarkAreaWidth - bounds.outWidth / 2;
    }

    public List<E> getData() {
        return mData;
    }

    /**
     * Does not call notifyDataSetChanged, so callers refresh the list themselves. A null list
     * makes getCount throw.
     */
    public void setData(List<E> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public E getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // On first use of a row, the subclass builds the holder and the base class fills in
            // the shared views. Each layout therefore needs item_area, mark_icon and mark inside a
            // RelativeLayout, or the casts in the adjust methods fail.
            convertView = mInflater.inflate(mLayoutResId, null);
            ListItem holder = mItemInflater.initViewHolder(convertView);
            holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.item_area);
            holder.iconView = (ImageView) convertView.findViewById(R.id.mark_icon);
            holder.markView = (TextView) convertView.findViewById(R.id.mark);
            convertView.setTag(holder);
        }
        ListItem holder = (ListItem) convertView.getTag();
        // Applied on every bind, including recycled rows, so each row always takes the adapter's
        // current widths.
        adjustViewLeftMargin(holder.detailLayout, mMarkAreaWidth);
        adjustViewLeftMargin(holder.iconView, mIconLeftMargin);
        adjustViewWidth(holder.markView, mMarkAreaWidth);
        // The item is passed as an Object, so fillData casts it back to the subclass's element
        // type.
        mItemInflater.fillData(position, getItem(position), holder);
        return convertView;
    }

    /**
     * 调整View的宽度
     * 
     * @param view
     * @param width
     */
    protected static void adjustViewWidth(View view, int width) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // setLayoutParams is called even when the width is unchanged, so every bind requests a new
        // layout for this view.
        if (params.width != width) {
            params.width = width;
        }
        view.setLayoutParams(params);
    }

    /**
     * 调整View的左边距宽度
     * 
     * @param view
     * @param leftmargin
     */
    protected static void adjustViewLeftMargin(View view, int leftmargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params.leftMargin != leftmargin) {
            params.leftMargin = leftmargin;
        }
        view.setLayoutParams(params);
    }

    protected static void displayRemoteImage(String uri, ImageView imageView) {
        // uri is appended to vehicle_picUrl from the init preferences. It is a path under that
        // base, not a full address.
        mImageLoader.displayImage(MyApplication.getInitPref().vehicle_picUrl + uri, imageView, mOptions);
    }

    protected static class ListItem {
        public RelativeLayout detailLayout;
        public ImageView iconView;
        public TextView markView;

    }

    /**
     * Each subclass supplies its own: initViewHolder returns a ListItem subclass holding its extra
     * views, and fillData binds one row.
     */
    protected static abstract class ItemInflater {

        abstract ListItem initViewHolder(View convertView);

        protected <E extends View> E findChildView(View convertView, int resId) {
            // Unchecked cast to the type inferred at the call site. A mismatch shows up as
            // ClassCastException at the assignment.
            return (E) convertView.findViewById(resId);
        }

        abstract void fillData(int position, Object data, ListItem holder);

    }
}
