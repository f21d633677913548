/*
 * Turns a list of HomeGoodsListData blocks into list rows, with each block's put code, a decimal
 * string, picking one of twenty view types and, for most codes, a layout and a binder. getView
 * inflates a new row or reuses a recycled one, then setConvertView dispatches to the binder, which
 * fills images, titles and click handlers from the block's options. Image loads end in
 * ImageLoadingListener fields that size images from their bitmap ratio and the screen width, then
 * store a measured row height in heightMap, which binders read first to pin the row. setData swaps
 * the list; notifyDataSetChanged redraws and clears heightMap.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brivevex.R;
import com.brivevex.fragment.HomeFragmentTest;
import com.brivevex.http.model.HomeGoodsListData;
import com.brivevex.http.model.HomeGoodsListOptionData;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页适配器
 */
public class HomeFragmentAdapter extends BaseAdapter {
    /**
     * 原点轮播
     */
    private final static int TYPE_0 = 0;
    /**
     * 5图（上下小图）
     */
    private final static int TYPE_1 = 1;
    /**
     * 左右小图
     */
    private final static int TYPE_2 = 2;

    /**
     * Returned by getItemViewType for put "3". getView inflates the same single-large-image layout
     * for it as for put "12", but the two stay separate view types, so their recycled rows never
     * mix. setConvertView binds them through initOneBig, with isLast false here and true for "12".
     */
    private final static int TYPE_3 = 3;
    /**
     * 1行2张小图
     */
    private final static int TYPE_4 = 4;
    /**
     * 1大图4小图
     */
    private final static int TYPE_5 = 5;
    /**
     * 5图（上下小图，中间无标题）
     */
    private final static int TYPE_6 = 6;

    /**
     * Returned for put "7". getView inflates no layout for this code, so the row falls back to a
     * blank View, and setConvertView binds nothing to it.
     */
    private final static int TYPE_7 = 7;
    /**
     * 上1大图下左右小图
     */
    private final static int TYPE_8 = 8;
    /**
     * 上1图下3图
     */
    private final static int TYPE_9 = 9;
    /**
     * 3小图
     */
    private final static int TYPE_10 = 10;
    /**
     * 6小图
     */
    private final static int TYPE_11 = 11;
    /**
     * 1大图
     */
    private final static int TYPE_12 = 12;
    /**
     * 横向滚动
     */
    private final static int TYPE_13 = 13;
    /**
     * 上1图,下2小图
     */
    private final static int TYPE_14 = 14;
    /**
     * 左右大图
     */
    private final static int TYPE_15 = 15;
    /**
     * 横屏视频
     */
    private final static int TYPE_16 = 16;
    /**
     * 空加载
     */
    private final static int TYPE_17 = 17;
    /**
     * 空加载2
     */
    private final static int TYPE_18 = 18;
    /**
     * 左3右2
     */
    private final static int TYPE_19 = 19;
    public static DisplayImageOptions options;
    /**
     * Created from the constructor's context. getView inflates with a null parent, so a new row
     * has no LayoutParams until the ListView adds it, which is why the height reset in getView
     * checks for null.
     */
    private LayoutInflater mInflater;
    /**
     * Starts as an empty list, so getCount returns 0 before setData is called. setData stores the
     * caller's reference itself, so later changes to that list show up here once
     * notifyDataSetChanged runs. Passing null to setData makes getCount throw.
     */
    private List<HomeGoodsListData> mDataModels;
    /** 上下文 */
    private Context curContext;
    /** 首页 */
    private HomeFragmentTest homeFragmentTest;
    /**
     * Target width in pixels for every image-size computation. It is static, so all adapter
     * instances share it, and each constructor overwrites it with CommonUtil.getScreenWidth().
     * Binders use it for max sizes; listeners use it as the width that a bitmap's height/width
     * ratio is multiplied by.
     */
    static private int screenWidth = 0;
    /**
     * Measured item heights in px, keyed by adapter position as a decimal string. The image
     * listeners and initVideo write it once an image or the video frame is sized. Every binder
     * reads it first and pins the root height, so a recycled row takes its last known size at once
     * instead of growing when images arrive. notifyDataSetChanged clears it, so entries do not
     * outlive a data change.
     */
    public Map<String, Integer> heightMap = new HashMap<String, Integer>();


    /**
     * Keeps the inflater, the context and the fragment; the fragment receives every link click
     * through toWebView. The data list starts empty until setData replaces it.
     */
    public HomeFragmentAdapter(Context context, HomeFragmentTest homeFragmentTest) {
        screenWidth = CommonUtil.getScreenWidth();
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<HomeGoodsListData>();
        curContext = context;
        this.homeFragmentTest = homeFragmentTest;
        screenWidth = CommonUtil.getScreenWidth();
    }

    /**
     * Only swaps the list: nothing redraws, and heightMap keeps its entries until
     * notifyDataSetChanged is called.
     */
    public void setData(List<HomeGoodsListData> data) {
        this.mDataModels = data;
    }

    /**
     * Heights are keyed by position, not by item. After a data change a position may hold a block
     * of another put code or other images, so clearing keeps a stale height from being pinned onto
     * the new block.
     */
    @Override
    public void notifyDataSetChanged() {
        // The caller refreshes the list it passed to setData in place, then calls this.
        heightMap.clear();
        super.notifyDataSetChanged();
    }

    public int getCount() {
        return mDataModels.size();
    }

    public Object getItem(int position) {
        return mDataModels.get(position);
    }

    /**
     * Ids equal positions, so an item's id changes whenever items before it are inserted or
     * removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses the row for a position. A new row gets the layout chosen by the put code; a
     * recycled one is taken as is. This works because getItemViewType gives every put code its own
     * type, and a ListView only recycles a row into a position of the same type. The root height
     * is then reset or left pinned, and setConvertView binds the data.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is built only when the ListView has no recycled row of this view type to
        // hand over.
        if (convertView == null) {
            holder = new ViewHolder();
            // Each put check is a separate if, not an else chain. Codes are exact decimal strings
            // such as "12", so " 12" or "012" match nothing. getPut must not return null, or
            // equals throws here. Codes "0", "7", "17" and "18" inflate nothing.
            if (mDataModels.get(position).getPut().equals(String.valueOf(0))) {
                //轮播
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(1))) {
                //五张小图(上下显示)
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_one_big_five_smal_adapter, null);
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(2))) {
                //左右2张
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_one_tow_tow_adapter_use, null);
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(3))) {
                //1张大图
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_one_big_adapter_use, null);
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(4))) {
                //1行2张小图
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_tow_small_adapter_use, null);
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(5))) {
                //四张小图
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_one_big_four_smal_adapter, null);
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(6))) {
                //五张小图(大图上下都五张)
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_one_big_five_smal_adapter1, null);
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(7))) {
                // 右下2张(上下左右)
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(8))) {
                //1大图,下2张,每列是上下对半
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_one_big_tow_small_adapter_use, null);
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(9))) {
                //上大图,下三小图
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_one_big_three_smal_adapter, null);
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(10))) {
                //一行3张图
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_three_small_adapter_use, null);
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(11))) {
                //2行3张图
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_six_small_adapter_use, null);
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(12))) {
                //1张大图
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_one_big_adapter_use, null);
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(13))) {
                //横向滚动
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_sc_main_adapter_use, null);
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(14))) {
                //上1大图,下2张小图,2小图对半
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_one_big_tow_small_leftone_righttow_adpater_use, null);
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(15))) {
                //左右2张各占50%
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_one_tow_tow_adapter_use, null);
            }
            // Put "16" takes the video layout, in which initVideo looks up cover_vv, cover_iv and
            // a RelativeLayout with id root.
            if (mDataModels.get(position).getPut().equals(String.valueOf(16))) {
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_video, null);
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(17))) {
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(18))) {
            }
            if (mDataModels.get(position).getPut().equals(String.valueOf(19))) {
                //左3f2右3f1
                convertView = mInflater.inflate(R.layout.sys_frag_newhome_tow_small_adapter_use_left3f2_right3f1, null);
            }
            // Any code that inflated nothing, an unknown put value included, gets an empty View so
            // getView never returns null. setConvertView has no binder for those codes, so the row
            // stays empty.
            if (convertView == null) {
                convertView = new View(curContext);
            }
            // The holder has no fields. It is stored as the tag, read back for recycled rows, and
            // passed on to setConvertView.
            convertView.setTag(holder);
        } else {
            // A recycled row keeps the layout of its view type, so no inflation is needed here.
            holder = (ViewHolder) convertView.getTag();
        }
        // A row shown again after a data change has no cached height yet, so it wraps its new item.
        LayoutParams rootParams = convertView.getLayoutParams();
        if (rootParams != null && heightMap.get(String.valueOf(position)) == null) {
            rootParams.height = LayoutParams.WRAP_CONTENT;
        }
        // Binding runs for new and recycled rows alike. Every binder must therefore overwrite all
        // the state a previous item could have left on the views: visibility, tags, listeners and
        // heights.
        setConvertView(position, convertView, holder, mDataModels.get(position));
        return convertView;
    }

    /**
     * 将item数据放置ConvertView中
     *
     * @param position
     * @param convertView
     * @param holder
     */
    private void setConvertView(int position, View convertView, HomeFragmentAdapter.ViewHolder holder, final HomeGoodsListData entity) {
        //二个普通
        if (entity.getPut().equals(String.valueOf(2))) {
            // Put "2" and put "15" share initOneTowTow and the same layout, and differ only in the
            // first argument.
            initOneTowTow(true, convertView, holder, entity, position);
        }
        //一个大
        if (entity.getPut().equals(String.valueOf(3))) {
            // Put "3" and put "12" both go to initOneBig. The flag false keeps the bottom_v view
            // visible; true, used by put "12", hides it.
            initOneBig(convertView, entity, position, false);
        }
        //二个小图
        if (entity.getPut().equals(String.valueOf(4))) {
            // Put "4" and put "19" share initTowSmall even though getView inflates different
            // layouts for them. The binder looks up image1, image2 and, when a height is cached, a
            // LinearLayout with id root in each.
            initTowSmall(convertView, entity, position);
        }
        //一张大图,两张小图
        if (entity.getPut().equals(String.valueOf(8))) {
            initOneBigTowSmall(convertView, entity, position);
        }
        //三个小图
        if (entity.getPut().equals(String.valueOf(10))) {
            initThreeSmall(convertView, entity, position);
        }
        //六个小图
        if (entity.getPut().equals(String.valueOf(11))) {
            initSixSmall(convertView, entity, position);
        }
        //一个大
        if (entity.getPut().equals(String.valueOf(12))) {
            initOneBig(convertView, entity, position, true);
        }
        //横向滚动
        if (entity.getPut().equals(String.valueOf(13))) {
            initHscroll(convertView, entity, position);
        }
        //1张大图+2张小图
        if (entity.getPut().equals(String.valueOf(14))) {
            initOneBigTowSmallLeftOneRightTow(convertView, entity, position);
        }
        //二张大图
        if (entity.getPut().equals(String.valueOf(15))) {
            initOneTowTow(false, convertView, holder, entity, position);
        }
        //小图5张
        if (entity.getPut().equals(String.valueOf(1))) {
            initOneBigFiveSmall(convertView, entity, position);
        }
        //小图4张
        if (entity.getPut().equals(String.valueOf(5))) {
            initOneBigFourSmall(convertView, entity, position);
        }
        //小图5张1
        if (entity.getPut().equals(String.valueOf(6))) {
            initOneBigFiveSmall1(convertView, entity, position);
        }
        //上1大图下3小图
        if (entity.getPut().equals(String.valueOf(9))) {
            initOneBigThreeSmall(convertView, entity, position);
        }
        //横向视频
        if (entity.getPut().equals(String.valueOf(16))) {
            // Put "16" is the only code bound through initVideo. Codes with no branch here ("0",
            // "7", "17", "18" and unknown values) are left unbound.
            initVideo(convertView, entity, position);
        }
        if (entity.getPut().equals(String.valueOf(19))) {
            initTowSmall(convertView, entity, position);
        }
    }

    /**
     * Binds the video row from the first option: videourl is the stream source, type_detail the
     * cover image and link the click target. Playback starts only on Wi-Fi. The cover hides when
     * the first frame renders and returns on error, or at completion when off Wi-Fi. After the
     * player setup, or when it is skipped, the root height is set to 9/16 of the screen width and
     * recorded, so the row has its final size before the video is prepared.
     */
    public void initVideo(View convertView, final HomeGoodsListData entity, int position) {
        try {
            // The lookups cast directly. A layout without these ids or types throws, and the empty
            // catch then ends binding for the row.
            final VideoView cover_vv = (VideoView) convertView.findViewById(R.id.cover_vv);
            final ImageView cover_iv = (ImageView) convertView.findViewById(R.id.cover_iv);
            final RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.root);
            // A new source and new listeners are set unless the VideoView is already playing this
            // same item. A recycled row still playing its own item keeps its stream, and only the
            // height below is reapplied.
            if (!cover_vv.isPlaying() || cover_vv.getTag() != entity) {
                Log.e("sss", "播放中");
                // The tag is the item object itself, and the check above compares it by identity.
                // An equal but distinct item object from refreshed data therefore counts as a
                // different item and reloads the stream.
                cover_vv.setTag(entity);
                //设置播放资源
                cover_vv.setVideoPath(Uri.parse(entity.getOptions().get(0).getVideourl()).toString());
                ImageUtil.displayDefaultImage(entity.getOptions().get(0).getType_detail(), cover_iv);
                //视频开始渲染后隐藏封面
                cover_vv.setOnPreparedListener(new OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer arg0) {
                        // The info listener is attached to the MediaPlayer handed over in
                        // onPrepared, so it exists only once the stream is prepared and is set
                        // again on each prepare.
                        arg0.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                    // The cover is hidden at MEDIA_INFO_VIDEO_RENDERING_START
                                    // rather than at prepare, so it stays up until a frame is
                                    // actually drawn.
                                    cover_iv.setVisibility(4);
                                }
                                // Returning true marks every info event as handled, not only the
                                // rendering-start one.
                                return true;
                            }
                        });
                    }
                });
                //监听是否播放出错了
                cover_vv.setOnErrorListener(new OnErrorListener() {
                    @Override
                    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
                        // Brings the cover back when playback fails. Returning false signals that
                        // the error was not handled here.
                        cover_iv.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
                //播放完成
                cover_vv.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On Wi-Fi, completion restarts the same stream, looping it. Off Wi-Fi the
                        // cover returns and playback stays stopped. A network change during
                        // playback therefore takes effect only at the end of the clip.
                        if (CommonUtil.isWifi()) {
                            cover_vv.start();
                        } else {
                            cover_iv.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // start is called only on Wi-Fi, and only when the view is not already playing.
                // Off Wi-Fi the cover stays visible and nothing plays.
                if (CommonUtil.isWifi()) {
                    //开始播放
                    if (!cover_vv.isPlaying()) {
                        cover_vv.start();
                    }
                } else {
                    cover_iv.setVisibility(View.VISIBLE);
                }

                // The whole root, not just the video surface, opens the first option's link.
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toWebView(curContext, entity.getOptions().get(0).getLink());
                    }
                });
            }
            Log.e("sss", "加载");
            // The height is 9/16 of the screen width, since 0.5625 = 9/16. The cast truncates, so
            // a width of 1080 gives 607.5 and then 607. This step runs on every bind, including
            // when the playing stream was kept.
            int layoutHeight = (int) (CommonUtil.getScreenWidth() * 0.5625);
            LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.height = layoutHeight;
            layout.setLayoutParams(layoutParams);
            // Stored under the position like the listener entries. This keeps getView from
            // resetting the row's root LayoutParams to WRAP_CONTENT on its next bind.
            heightMap.put(String.valueOf(position), layoutHeight);
        } catch (Exception e) {
        }
    }

    /**
     * Binds up to two images, image1 and image2, from the first two options. It uses the same
     * steps and the same listener, initTowSmallListener, as initTowSmall.
     */
    public void initTowSmall21(View convertView, HomeGoodsListData entity, int position) {
        try {
            // Pins the root to the height measured for this position on an earlier load, so a
            // recycled row does not jump while its new images load. With no entry, the row keeps
            // the WRAP_CONTENT set by getView. The root must be a LinearLayout here, otherwise the
            // cast throws and the catch ends binding.
            if (heightMap.get(String.valueOf(position)) != null) {
                LinearLayout ll_root = (LinearLayout) convertView.findViewById(R.id.root);
                LayoutParams layoutParams = ll_root.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = heightMap.get(String.valueOf(position));
                    ll_root.setLayoutParams(layoutParams);
                }
            }
            // A null options list throws at the first size check in the loop, and the catch then
            // leaves the images as they were.
            List<HomeGoodsListOptionData> list = entity.getOptions();
            ImageView iv = null;
            for (int i = 0; i < 2; i++) {
                switch (i) {
                    case 0:
                        iv = (ImageView) convertView.findViewById(R.id.image1);
                        break;
                    case 1:
                        iv = (ImageView) convertView.findViewById(R.id.image2);
                        break;
                }
                // True when the list has fewer than i + 1 entries; with one option, image2 (i = 1)
                // is hidden. Hiding on every bind matters because a recycled row may still show an
                // image from a longer block.
                if (list.size() - 1 < i) {
                    iv.setVisibility(View.GONE);
                } else {
                    // The listener and click handlers are shared across rows and see only the
                    // view, so these tags carry what they need: url for the click, position as the
                    // heightMap key, and maxsize and index to choose the target width.
                    iv.setTag(R.id.url, list.get(i).getLink());
                    iv.setTag(R.id.position, position);
                    iv.setTag(R.id.maxsize, list.size());
                    iv.setTag(R.id.index, i);
                    iv.setVisibility(View.VISIBLE);
                    ImageUtil.displayHomeImage(list.get(i).getType_detail(), iv, initTowSmallListener);
                    if (i == 0) {
                        // Caps the first image at the screen width and five times that in height.
                        // ImageView applies these limits only when adjustViewBounds is on, which
                        // the layout decides.
                        iv.setMaxWidth(screenWidth);
                        iv.setMaxHeight(5 * screenWidth);
                    }
                    // A new listener is set on each bind, but it reads the url from the tag at
                    // click time, so it always opens the link of the item currently bound.
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(curContext, v.getTag(R.id.url).toString());
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds one large image (image1) and up to three small ones (image2 to image4) from the first
     * four options. An empty or null list returns right after the height step, binding no image.
     * Heights come from initOneBigThreeSmallListener, which records the row height only when the
     * large image loads.
     */
    public void initOneBigThreeSmall(View convertView, HomeGoodsListData entity, int position) {
        try {
            if (heightMap.get(String.valueOf(position)) != null) {
                LinearLayout ll_root = (LinearLayout) convertView.findViewById(R.id.root);
                LayoutParams layoutParams = ll_root.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = heightMap.get(String.valueOf(position));
                    ll_root.setLayoutParams(layoutParams);
                }
            }
            List<HomeGoodsListOptionData> list = entity.getOptions();
            if (list == null || list.size() == 0) {
                return;
            }
            ImageView iv = null;
            for (int i = 0; i < 4; i++) {
                switch (i) {
                    case 0:
                        iv = (ImageView) convertView.findViewById(R.id.image1);
                        break;
                    case 1:
                        iv = (ImageView) convertView.findViewById(R.id.image2);
                        break;
                    case 2:
                        iv = (ImageView) convertView.findViewById(R.id.image3);
                        break;
                    case 3:
                        iv = (ImageView) convertView.findViewById(R.id.image4);
                        break;
                }
                if (list.size() - 1 < i) {
                    // With a single option, image2's parent LinearLayout is hidden along with
                    // image2. image3 and image4 are then hidden one by one on the later passes.
                    if (i == 1) {
                        ((LinearLayout) iv.getParent()).setVisibility(View.GONE);
                    }
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setTag(R.id.url, list.get(i).getLink());
                    iv.setTag(R.id.position, position);
                    iv.setTag(R.id.maxsize, list.size());
                    iv.setTag(R.id.index, i);
                    iv.setVisibility(View.VISIBLE);
                    // Makes image2's parent visible again whenever a second option exists. This
                    // undoes a GONE left on a recycled row by an earlier one-option item.
                    if (i == 1) {
                        ((LinearLayout) iv.getParent()).setVisibility(View.VISIBLE);
                    }
                    ImageUtil.displayHomeImage(list.get(i).getType_detail(), iv, initOneBigThreeSmallListener);
                    if (i == 0) {
                        iv.setMaxWidth(screenWidth);
                        iv.setMaxHeight(5 * screenWidth);
                    }
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(curContext, v.getTag(R.id.url).toString());
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds up to six images, image1 to image6, from the first six options. image6 (index 5) is
     * the one given the screen-width limits. Heights come from initOneBigFiveSmall1Listener, which
     * stores a measured height on every image load. An empty or null list returns after the height
     * step.
     */
    public void initOneBigFiveSmall1(View convertView, HomeGoodsListData entity, int position) {
        try {
            if (heightMap.get(String.valueOf(position)) != null) {
                LinearLayout ll_root = (LinearLayout) convertView.findViewById(R.id.root);
                LayoutParams layoutParams = ll_root.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = heightMap.get(String.valueOf(position));
                    ll_root.setLayoutParams(layoutParams);
                }
            }
            List<HomeGoodsListOptionData> list = entity.getOptions();
            if (list == null || list.size() == 0) {
                return;
            }
            ImageView iv = null;
            for (int i = 0; i < 6; i++) {
                switch (i) {
                    case 0:
                        iv = (ImageView) convertView.findViewById(R.id.image1);
                        break;
                    case 1:
                        iv = (ImageView) convertView.findViewById(R.id.image2);
                        break;
                    case 2:
                        iv = (ImageView) convertView.findViewById(R.id.image3);
                        break;
                    case 3:
                        iv = (ImageView) convertView.findViewById(R.id.image4);
                        break;
                    case 4:
                        iv = (ImageView) convertView.findViewById(R.id.image5);
                        break;
                    case 5:
                        iv = (ImageView) convertView.findViewById(R.id.image6);
                        break;
                }
                if (list.size() - 1 < i) {
                    // With one option, image2's parent is hidden at i = 1. When a third option
                    // exists, image3's parent is made visible below at i = 2.
                    if (i == 1) {
                        ((LinearLayout) iv.getParent()).setVisibility(View.GONE);
                    }
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setTag(R.id.url, list.get(i).getLink());
                    iv.setTag(R.id.position, position);
                    iv.setTag(R.id.maxsize, list.size());
                    iv.setTag(R.id.index, i);
                    iv.setVisibility(View.VISIBLE);
                    ImageUtil.displayHomeImage(list.get(i).getType_detail(), iv, initOneBigFiveSmall1Listener);
                    if (i == 5) {
                        iv.setMaxWidth(screenWidth);
                        iv.setMaxHeight(5 * screenWidth);
                    }
                    if (i == 2) {
                        ((LinearLayout) iv.getParent()).setVisibility(View.VISIBLE);
                    }
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(curContext, v.getTag(R.id.url).toString());
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds a titled block: the item's title, a more button that opens the first option's link,
     * and up to five images, image1 to image5, from the first five options. Heights come from
     * initOneBigFourSmallListener, which reacts only to image1.
     */
    public void initOneBigFourSmall(View convertView, HomeGoodsListData entity, int position) {
        try {
            if (heightMap.get(String.valueOf(position)) != null) {
                LinearLayout ll_root = (LinearLayout) convertView.findViewById(R.id.root);
                LayoutParams layoutParams = ll_root.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = heightMap.get(String.valueOf(position));
                    ll_root.setLayoutParams(layoutParams);
                }
            }
            List<HomeGoodsListOptionData> list = entity.getOptions();
            if (list == null || list.size() == 0) {
                return;
            }
            TextView title = (TextView) convertView.findViewById(R.id.title_tv);
            TextView more = (TextView) convertView.findViewById(R.id.more_btn);
            ImageView iv = null;
            // One pass per image id, image1 to image5.
            for (int i = 0; i < 5; i++) {
                // The title and more button are bound once, on the first pass, from the item title
                // and option 0's link. The more button uses the same url-tag click handling as the
                // images.
                if (i == 0) {
                    title.setText(entity.getTitle());
                    more.setTag(R.id.url, list.get(i).getLink());
                    more.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(curContext, v.getTag(R.id.url).toString());
                        }
                    });
                }
                switch (i) {
                    case 0:
                        iv = (ImageView) convertView.findViewById(R.id.image1);
                        break;
                    case 1:
                        iv = (ImageView) convertView.findViewById(R.id.image2);
                        break;
                    case 2:
                        iv = (ImageView) convertView.findViewById(R.id.image3);
                        break;
                    case 3:
                        iv = (ImageView) convertView.findViewById(R.id.image4);
                        break;
                    case 4:
                        iv = (ImageView) convertView.findViewById(R.id.image5);
                        break;
                    case 5:
                        iv = (ImageView) convertView.findViewById(R.id.image6);
                        break;
                }
                if (list.size() - 1 < i) {
                    // With one option, image2's parent LinearLayout goes GONE. With two or more,
                    // the i == 1 step below makes it and its own parent visible again.
                    if (i == 1) {
                        ((LinearLayout) iv.getParent()).setVisibility(View.GONE);
                    }
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setTag(R.id.url, list.get(i).getLink());
                    iv.setTag(R.id.position, position);
                    iv.setTag(R.id.maxsize, list.size());
                    iv.setTag(R.id.index, i);
                    iv.setVisibility(View.VISIBLE);
                    ImageUtil.displayHomeImage(list.get(i).getType_detail(), iv, initOneBigFourSmallListener);
                    if (i == 1) {
                        iv.setMaxWidth(screenWidth);
                        iv.setMaxHeight(5 * screenWidth);
                    }
                    // image2 and image4 make both their parent and grandparent visible, so a row
                    // reused from a one-option item shows its small images again.
                    if (i == 1 || i == 3) {
                        ((LinearLayout) iv.getParent()).setVisibility(View.VISIBLE);
                        ((LinearLayout) ((LinearLayout) iv.getParent()).getParent()).setVisibility(View.VISIBLE);
                    }
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(curContext, v.getTag(R.id.url).toString());
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds a titled block like initOneBigFourSmall, but with six images, image1 to image6. image3
     * and image5 re-show their parent and grandparent, and with one option image2's parent is
     * hidden. Heights come from initOneBigFiveSmallListener, which records the row height for
     * image1 and image2 only.
     */
    public void initOneBigFiveSmall(View convertView, HomeGoodsListData entity, int position) {
        try {
            if (heightMap.get(String.valueOf(position)) != null) {
                LinearLayout ll_root = (LinearLayout) convertView.findViewById(R.id.root);
                LayoutParams layoutParams = ll_root.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = heightMap.get(String.valueOf(position));
                    ll_root.setLayoutParams(layoutParams);
                }
            }
            List<HomeGoodsListOptionData> list = entity.getOptions();
            if (list == null || list.size() == 0) {
                return;
            }
            TextView title = (TextView) convertView.findViewById(R.id.title_tv);
            TextView more = (TextView) convertView.findViewById(R.id.more_btn);
            ImageView iv = null;
            for (int i = 0; i < 6; i++) {
                if (i == 0) {
                    title.setText(entity.getTitle());
                    more.setTag(R.id.url, list.get(i).getLink());
                    more.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(curContext, v.getTag(R.id.url).toString());
                        }
                    });
                }
                switch (i) {
                    case 0:
                        iv = (ImageView) convertView.findViewById(R.id.image1);
                        break;
                    case 1:
                        iv = (ImageView) convertView.findViewById(R.id.image2);
                        break;
                    case 2:
                        iv = (ImageView) convertView.findViewById(R.id.image3);
                        break;
                    case 3:
                        iv = (ImageView) convertView.findViewById(R.id.image4);
                        break;
                    case 4:
                        iv = (ImageView) convertView.findViewById(R.id.image5);
                        break;
                    case 5:
                        iv = (ImageView) convertView.findViewById(R.id.image6);
                        break;
                }
                if (list.size() - 1 < i) {
                    if (i == 1) {
                        ((LinearLayout) iv.getParent()).setVisibility(View.GONE);
                    }
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setTag(R.id.url, list.get(i).getLink());
                    iv.setTag(R.id.position, position);
                    iv.setTag(R.id.maxsize, list.size());
                    iv.setTag(R.id.index, i);
                    iv.setVisibility(View.VISIBLE);
                    ImageUtil.displayHomeImage(list.get(i).getType_detail(), iv, initOneBigFiveSmallListener);
                    // Here the screen-width limits go to image2 (index 1), not image1.
                    if (i == 1) {
                        iv.setMaxWidth(screenWidth);
                        iv.setMaxHeight(5 * screenWidth);
                    }
                    if (i == 2 || i == 4) {
                        ((LinearLayout) iv.getParent()).setVisibility(View.VISIBLE);
                        ((LinearLayout) ((LinearLayout) iv.getParent()).getParent()).setVisibility(View.VISIBLE);
                    }
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(curContext, v.getTag(R.id.url).toString());
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds one large image and two small ones from the first three options. With one option,
     * image2's parent is hidden, and any second option shows it again. Every image load reports a
     * measured height through initOneBigTowSmallLeftOneRightTowListener.
     */
    public void initOneBigTowSmallLeftOneRightTow(View convertView, HomeGoodsListData entity, int position) {
        try {
            if (heightMap.get(String.valueOf(position)) != null) {
                LinearLayout ll_root = (LinearLayout) convertView.findViewById(R.id.root);
                LayoutParams layoutParams = ll_root.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = heightMap.get(String.valueOf(position));
                    ll_root.setLayoutParams(layoutParams);
                }
            }
            List<HomeGoodsListOptionData> list = entity.getOptions();
            if (list == null || list.size() == 0) {
                return;
            }
            ImageView iv = null;
            for (int i = 0; i < 3; i++) {
                switch (i) {
                    case 0:
                        iv = (ImageView) convertView.findViewById(R.id.image1);
                        break;
                    case 1:
                        iv = (ImageView) convertView.findViewById(R.id.image2);
                        break;
                    case 2:
                        iv = (ImageView) convertView.findViewById(R.id.image3);
                        break;
                }
                if (list.size() - 1 < i) {
                    if (i == 1) {
                        ((LinearLayout) iv.getParent()).setVisibility(View.GONE);
                    }
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setTag(R.id.url, list.get(i).getLink());
                    iv.setTag(R.id.position, position);
                    iv.setTag(R.id.maxsize, list.size());
                    iv.setTag(R.id.index, i);
                    iv.setVisibility(View.VISIBLE);
                    ImageUtil.displayHomeImage(list.get(i).getType_detail(), iv, initOneBigTowSmallLeftOneRightTowListener);
                    if (i == 0) {
                        iv.setMaxWidth(screenWidth);
                        iv.setMaxHeight(5 * screenWidth);
                    }
                    if (i == 1) {
                        ((LinearLayout) iv.getParent()).setVisibility(View.VISIBLE);
                    }
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(curContext, v.getTag(R.id.url).toString());
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds a horizontal strip with one inflated item per option, so unlike the fixed layouts
     * it has no upper limit on the number of images.
     */
    public void initHscroll(View convertView, HomeGoodsListData entity, int position) {
        try {
            if (heightMap.get(String.valueOf(position)) != null) {
                LinearLayout ll_root = (LinearLayout) convertView.findViewById(R.id.root);
                LayoutParams layoutParams = ll_root.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = heightMap.get(String.valueOf(position));
                    ll_root.setLayoutParams(layoutParams);
                }
            }
            List<HomeGoodsListOptionData> list = entity.getOptions();
            ImageView iv = null;
            LinearLayout content = (LinearLayout) convertView.findViewById(R.id.hscroll_content_ll);
            // Clearing first is required because the row may be recycled; without it, the items of
            // every earlier binding would pile up in the strip. An empty list leaves the strip
            // empty, and a null list throws right after the clear.
            content.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                // Each item inflates a fresh sys_frag_newhome_sc_item with no parent, so image1 is
                // found inside that item only, never in a sibling.
                LinearLayout ll_root = (LinearLayout) LayoutInflater.from(curContext).inflate(R.layout.sys_frag_newhome_sc_item, null);
                iv = (ImageView) ll_root.findViewById(R.id.image1);
                iv.setTag(R.id.url, list.get(i).getLink());
                iv.setTag(R.id.position, position);
                iv.setTag(R.id.maxsize, list.size());
                iv.setTag(R.id.index, i);
                ImageUtil.displayHomeImage(list.get(i).getType_detail(), iv, initHscrollListener);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toWebView(curContext, v.getTag(R.id.url).toString());
                    }
                });
                content.addView(ll_root);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds up to three images from the first three options into a layout whose root is a
     * RelativeLayout, which is why the height step casts to RelativeLayout here. Only image1's
     * load records a height, through initOneBigTowSmallListener.
     */
    public void initOneBigTowSmall(View convertView, HomeGoodsListData entity, int position) {
        try {
            if (heightMap.get(String.valueOf(position)) != null) {
                RelativeLayout rl_root = (RelativeLayout) convertView.findViewById(R.id.root);
                LayoutParams layoutParams = rl_root.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = heightMap.get(String.valueOf(position));
                    rl_root.setLayoutParams(layoutParams);
                }
            }
            List<HomeGoodsListOptionData> list = entity.getOptions();
            ImageView iv = null;
            for (int i = 0; i < 3; i++) {
                switch (i) {
                    case 0:
                        iv = (ImageView) convertView.findViewById(R.id.image1);
                        break;
                    case 1:
                        iv = (ImageView) convertView.findViewById(R.id.image2);
                        break;
                    case 2:
                        iv = (ImageView) convertView.findViewById(R.id.image3);
                        break;
                }
                // Missing options are hidden with GONE. Unlike the LinearLayout variants, no
                // parent visibility changes here.
                if (list.size() - 1 < i) {
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setTag(R.id.url, list.get(i).getLink());
                    iv.setTag(R.id.position, position);
                    iv.setTag(R.id.maxsize, list.size());
                    iv.setTag(R.id.index, i);
                    iv.setVisibility(View.VISIBLE);
                    ImageUtil.displayHomeImage(list.get(i).getType_detail(), iv, initOneBigTowSmallListener);
                    if (i == 0) {
                        // Gives image1 an explicit width of screenWidth and a wrapping height,
                        // plus the same max limits. Its listener sets a computed height once the
                        // bitmap arrives.
                        LayoutParams layoutParams1 = iv.getLayoutParams();
                        layoutParams1.width = screenWidth;
                        layoutParams1.height = LayoutParams.WRAP_CONTENT;
                        iv.setLayoutParams(layoutParams1);
                        iv.setMaxWidth(screenWidth);
                        iv.setMaxHeight(5 * screenWidth);
                    }
                    if (i == 1) {
                        iv.setMaxWidth(screenWidth);
                        iv.setMaxHeight(5 * screenWidth);
                    }
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(curContext, v.getTag(R.id.url).toString());
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds up to two images from the first two options for puts "4" and "19". Each load goes
     * through initTowSmallListener, which resizes that image and records the height of its parent.
     * With one option, image2 is hidden and image1 takes the full screen width as its target.
     */
    public void initTowSmall(View convertView, HomeGoodsListData entity, int position) {
        try {
            if (heightMap.get(String.valueOf(position)) != null) {
                LinearLayout ll_root = (LinearLayout) convertView.findViewById(R.id.root);
                LayoutParams layoutParams = ll_root.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = heightMap.get(String.valueOf(position));
                    ll_root.setLayoutParams(layoutParams);
                }
            }
            List<HomeGoodsListOptionData> list = entity.getOptions();
            ImageView iv = null;
            for (int i = 0; i < 2; i++) {
                switch (i) {
                    case 0:
                        iv = (ImageView) convertView.findViewById(R.id.image1);
                        break;
                    case 1:
                        iv = (ImageView) convertView.findViewById(R.id.image2);
                        break;
                }
                if (list.size() - 1 < i) {
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setTag(R.id.url, list.get(i).getLink());
                    iv.setTag(R.id.position, position);
                    iv.setTag(R.id.maxsize, list.size());
                    iv.setTag(R.id.index, i);
                    iv.setVisibility(View.VISIBLE);
                    ImageUtil.displayHomeImage(list.get(i).getType_detail(), iv, initTowSmallListener);
                    if (i == 0) {
                        iv.setMaxWidth(screenWidth);
                        iv.setMaxHeight(5 * screenWidth);
                    }
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(curContext, v.getTag(R.id.url).toString());
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 三小图
     */
    private void initThreeSmall(View convertView, HomeGoodsListData entity, int position) {
        // Binds up to three images from the first three options. Each load, via
        // initThreeSmallListener, records a measured height, and among these three only image1's
        // load also resizes its view.
        try {
            if (heightMap.get(String.valueOf(position)) != null) {
                LinearLayout ll_root = (LinearLayout) convertView.findViewById(R.id.root);
                LayoutParams layoutParams = ll_root.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = heightMap.get(String.valueOf(position));
                    ll_root.setLayoutParams(layoutParams);
                }
            }
            List<HomeGoodsListOptionData> list = entity.getOptions();
            ImageView iv = null;
            for (int i = 0; i < 3; i++) {
                switch (i) {
                    case 0:
                        iv = (ImageView) convertView.findViewById(R.id.image1);
                        break;
                    case 1:
                        iv = (ImageView) convertView.findViewById(R.id.image2);
                        break;
                    case 2:
                        iv = (ImageView) convertView.findViewById(R.id.image3);
                        break;
                }
                if (list.size() - 1 < i) {
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setTag(R.id.url, list.get(i).getLink());
                    iv.setTag(R.id.position, position);
                    iv.setTag(R.id.maxsize, list.size());
                    iv.setTag(R.id.index, i);
                    iv.setVisibility(View.VISIBLE);
                    ImageUtil.displayHomeImage(list.get(i).getType_detail(), iv, initThreeSmallListener);
                    if (i == 0 || i == 3) {
                        iv.setMaxWidth(screenWidth);
                        iv.setMaxHeight(5 * screenWidth);
                    }
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(curContext, v.getTag(R.id.url).toString());
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 六小图
     */
    private void initSixSmall(View convertView, HomeGoodsListData entity, int position) {
        // Binds up to six images from the first six options; image1 and image4 get the
        // screen-width limits. Each load, via initSixSmallListener, resizes image1 or image4 when
        // it is the loaded one and records the grandparent's height.
        try {
            if (heightMap.get(String.valueOf(position)) != null) {
                LinearLayout ll_root = (LinearLayout) convertView.findViewById(R.id.root);
                LayoutParams layoutParams = ll_root.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = heightMap.get(String.valueOf(position));
                    ll_root.setLayoutParams(layoutParams);
                }
            }
            List<HomeGoodsListOptionData> list = entity.getOptions();
            ImageView iv = null;
            for (int i = 0; i < 6; i++) {
                switch (i) {
                    case 0:
                        iv = (ImageView) convertView.findViewById(R.id.image1);
                        break;
                    case 1:
                        iv = (ImageView) convertView.findViewById(R.id.image2);
                        break;
                    case 2:
                        iv = (ImageView) convertView.findViewById(R.id.image3);
                        break;
                    case 3:
                        iv = (ImageView) convertView.findViewById(R.id.image4);
                        break;
                    case 4:
                        iv = (ImageView) convertView.findViewById(R.id.image5);
                        break;
                    case 5:
                        iv = (ImageView) convertView.findViewById(R.id.image6);
                        break;
                }
                if (list.size() - 1 < i) {
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setTag(R.id.url, list.get(i).getLink());
                    iv.setTag(R.id.position, position);
                    iv.setTag(R.id.maxsize, list.size());
                    iv.setTag(R.id.index, i);
                    iv.setVisibility(View.VISIBLE);
                    ImageUtil.displayHomeImage(list.get(i).getType_detail(), iv, initSixSmallListener);
                    if (i == 0 || i == 3) {
                        iv.setMaxWidth(screenWidth);
                        iv.setMaxHeight(5 * screenWidth);
                    }
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(curContext, v.getTag(R.id.url).toString());
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 一个大
     */
    private void initOneBig(View convertView, HomeGoodsListData entity, int position, boolean isLast) {
        // Binds a single image from option 0 and sets the visibility of the bottom_v view from
        // isLast. An empty or null list throws at get(0), and the catch ends binding before the
        // click listener and the bottom_v step.
        try {
            if (heightMap.get(String.valueOf(position)) != null) {
                LinearLayout ll_root = (LinearLayout) convertView.findViewById(R.id.root);
                LayoutParams layoutParams = ll_root.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = heightMap.get(String.valueOf(position));
                    ll_root.setLayoutParams(layoutParams);
                }
            }
            List<HomeGoodsListOptionData> list = entity.getOptions();
            ImageView iv_1 = (ImageView) convertView.findViewById(R.id.image1);
            {
                // Only the url and position tags are set. initOneBigListener reads neither index
                // nor maxsize, because it gives every image the full screen width.
                String url = list.get(0).getType_detail();
                iv_1.setTag(R.id.url, list.get(0).getLink());
                iv_1.setTag(R.id.position, position);
                ImageUtil.displayHomeImage(url, iv_1, initOneBigListener);
            }
            iv_1.setMaxWidth(screenWidth);
            iv_1.setMaxHeight(5 * screenWidth);
            iv_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toWebView(curContext, v.getTag(R.id.url).toString());
                }
            });
            if (isLast) {
                convertView.findViewById(R.id.bottom_v).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.bottom_v).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 二个普通
     */
    private void initOneTowTow(boolean isSpace, View convertView, ViewHolder holder, HomeGoodsListData entity, int position) {
        // Binds a titled block with up to five images from the first five options; the title and
        // more button come from the item title and option 0's link. An empty or null list throws
        // at the first pass's get(0), before any image is bound. Heights come through
        // initOneTowTowListener on every image load.
        try {
            if (heightMap.get(String.valueOf(position)) != null) {
                LinearLayout ll_root = (LinearLayout) convertView.findViewById(R.id.root);
                LayoutParams layoutParams = ll_root.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = heightMap.get(String.valueOf(position));
                    ll_root.setLayoutParams(layoutParams);
                }
            }
            TextView title = (TextView) convertView.findViewById(R.id.title_tv);
            TextView more = (TextView) convertView.findViewById(R.id.more_btn);
            List<HomeGoodsListOptionData> list = entity.getOptions();
            ImageView iv = null;
            for (int i = 0; i < 5; i++) {
                if (i == 0) {
                    title.setText(entity.getTitle());
                    more.setTag(R.id.url, list.get(i).getLink());
                    more.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(curContext, v.getTag(R.id.url).toString());
                        }
                    });
                }
                switch (i) {
                    case 0:
                        iv = (ImageView) convertView.findViewById(R.id.image1);
                        break;
                    case 1:
                        iv = (ImageView) convertView.findViewById(R.id.image2);
                        break;
                    case 2:
                        iv = (ImageView) convertView.findViewById(R.id.image3);
                        break;
                    case 3:
                        iv = (ImageView) convertView.findViewById(R.id.image4);
                        break;
                    case 4:
                        iv = (ImageView) convertView.findViewById(R.id.image5);
                        break;
                }
                if (list.size() - 1 < i) {
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setTag(R.id.url, list.get(i).getLink());
                    iv.setTag(R.id.position, position);
                    iv.setTag(R.id.maxsize, list.size());
                    iv.setTag(R.id.index, i);
                    iv.setVisibility(View.VISIBLE);
                    ImageUtil.displayHomeImage(list.get(i).getType_detail(), iv, initOneTowTowListener);
                    if (i == 0) {
                        iv.setMaxWidth(screenWidth);
                        iv.setMaxHeight(5 * screenWidth);
                    }
                    // Indexes 0, 1 and 3 all get the same limits, and these are the three that
                    // initOneTowTowListener resizes.
                    if (i == 1 || i == 3) {
                        iv.setMaxWidth(screenWidth);
                        iv.setMaxHeight(5 * screenWidth);
                    }
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(curContext, v.getTag(R.id.url).toString());
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sizes a loaded image in a two-image row and records the row height. The target width is the
     * full screen width when the block has one option, otherwise half of it. The height is the
     * bitmap's height/width ratio times that width. For example, screen width 1080, two options
     * and a 600×400 bitmap give 0.6666666667 × 540 = 360.00000002, so 360.
     */
    private ImageLoadingListener initTowSmallListener21 = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
            try {
                int index = (int) view.getTag(R.id.index);
                int maxsize = (int) view.getTag(R.id.maxsize);
                BigDecimal bmpWidth = new BigDecimal(loadedBitmap.getWidth());
                BigDecimal bmpHeight = new BigDecimal(loadedBitmap.getHeight());
                BigDecimal w = new BigDecimal(screenWidth);
                BigDecimal h = new BigDecimal(0);
                // Only the first image of a one-option block takes the full width; everything else
                // takes half.
                if (index == 0 && maxsize == 1) {
                    h = new BigDecimal(screenWidth);
                } else {
                    h = new BigDecimal(screenWidth).divide(new BigDecimal(2), 10, RoundingMode.HALF_UP);
                }
                // The ratio is computed to ten decimal places with HALF_UP rounding. A bitmap of
                // width 0 makes the divide throw, and the catch leaves the view and heightMap
                // unchanged.
                h = bmpHeight.divide(bmpWidth, 10, RoundingMode.HALF_UP).multiply(h);
                double doubleValue = h.doubleValue();
                LayoutParams layoutParams = view.getLayoutParams();
                // The int cast truncates toward zero, so 360.00000002 gives 360 and 359.99 would
                // give 359.
                layoutParams.height = (int) doubleValue;
                view.setLayoutParams(layoutParams);
                LinearLayout parent = (LinearLayout) view.getParent();
                // A MeasureSpec of 0 has mode UNSPECIFIED and size 0, so measure(0, 0) lets the
                // parent report the height its children want, the new image height included,
                // without waiting for a layout pass.
                parent.measure(0, 0);
                // The key is the Integer position tag turned into a string, which matches the
                // String.valueOf(position) keys the binders read. Every load writes here, so the
                // image that finishes last sets the entry.
                heightMap.put(view.getTag(R.id.position).toString(), parent.getMeasuredHeight());
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
    /**
     * Sizes the large image (index 0) to the full screen width and the first small image (index 1)
     * to a third of the width left after 24dp. The root height is recorded only when the large
     * image loads; indexes 2 and 3 are neither resized nor recorded. For example, width 1080 with
     * 24dp as 72 px gives (1080 − 72) / 3 = 336, so a 300×300 bitmap becomes 336 px tall.
     */
    private ImageLoadingListener initOneBigThreeSmallListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
            try {
                int index = (int) view.getTag(R.id.index);
                int maxsize = (int) view.getTag(R.id.maxsize);
                BigDecimal bmpWidth = new BigDecimal(loadedBitmap.getWidth());
                BigDecimal bmpHeight = new BigDecimal(loadedBitmap.getHeight());
                BigDecimal w = new BigDecimal(screenWidth);
                BigDecimal h = new BigDecimal(0);
                if (index == 0) {
                    h = w;
                } else if (index == 1) {
                    h = w.subtract(new BigDecimal(CommonUtil.dpToPx(24))).divide(new BigDecimal(3), 10, RoundingMode.HALF_UP);
                }
                if (index == 0 || index == 1) {
                    h = bmpHeight.divide(bmpWidth, 10, RoundingMode.HALF_UP).multiply(h);
                    double doubleValue = h.doubleValue();
                    LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = (int) doubleValue;
                    view.setLayoutParams(layoutParams);
                    // The large image's parent must be a RelativeLayout; it gets the same height
                    // as the image.
                    if (index == 0) {
                        RelativeLayout parent1 = (RelativeLayout) view.getParent();
                        LayoutParams layoutParams2 = parent1.getLayoutParams();
                        layoutParams2.height = (int) doubleValue;
                        parent1.setLayoutParams(layoutParams2);
                    }
                }
                if (index == 0) {
                    View parent = (View) view.getParent();
                    // Climbs ancestors until the one with id root. If none has that id, the climb
                    // throws once it passes the top of the hierarchy, and the catch absorbs it
                    // with nothing stored.
                    while (parent.getId() != R.id.root) {
                        parent = (View) parent.getParent();
                    }
                    parent.measure(0, 0);
                    heightMap.put(view.getTag(R.id.position).toString(), parent.getMeasuredHeight());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
    /**
     * Resizes image6 (index 5) to the full screen width and image1 and image2 to half of it. It
     * then measures an ancestor chosen by index: two levels up for indexes 0, 1 and 4, three for 2
     * and 3, and one for 5. Every load stores a height, so the last image to finish decides the
     * row's entry. For example, width 1080, index 1 and a 500×500 bitmap give 540.
     */
    private ImageLoadingListener initOneBigFiveSmall1Listener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
            try {
                int index = (int) view.getTag(R.id.index);
                int maxsize = (int) view.getTag(R.id.maxsize);
                BigDecimal bmpWidth = new BigDecimal(loadedBitmap.getWidth());
                BigDecimal bmpHeight = new BigDecimal(loadedBitmap.getHeight());
                BigDecimal w = new BigDecimal(screenWidth);
                BigDecimal h = new BigDecimal(0);
                if (index == 5) {
                    h = new BigDecimal(screenWidth);
                } else if (index == 0 || index == 1) {
                    h = new BigDecimal(screenWidth).divide(new BigDecimal(2), 10, RoundingMode.HALF_UP);
                }
                if (index == 0 || index == 1 || index == 5) {
                    h = bmpHeight.divide(bmpWidth, 10, RoundingMode.HALF_UP).multiply(h);
                    double doubleValue = h.doubleValue();
                    LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = (int) doubleValue;
                    view.setLayoutParams(layoutParams);
                }
                LinearLayout parent = null;

                if (index == 0 || index == 1 || index == 4) {
                    parent = (LinearLayout) view.getParent().getParent();
                } else if (index == 2 || index == 3) {
                    parent = (LinearLayout) view.getParent().getParent().getParent();
                } else if (index == 5) {
                    parent = (LinearLayout) view.getParent();
                }

                parent.measure(0, 0);
                heightMap.put(view.getTag(R.id.position).toString(), parent.getMeasuredHeight());
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
    /**
     * Only image1 (index 0) is resized and recorded. Its target is the full screen width when the
     * block has one option, otherwise about 0.4 of it. For example, width 1080 with four options
     * gives a target of 432, so a 400×300 bitmap becomes 324 px tall. The stored height is that of
     * image1's grandparent.
     */
    private ImageLoadingListener initOneBigFourSmallListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
            try {
                int index = (int) view.getTag(R.id.index);
                int maxsize = (int) view.getTag(R.id.maxsize);
                BigDecimal bmpWidth = new BigDecimal(loadedBitmap.getWidth());
                BigDecimal bmpHeight = new BigDecimal(loadedBitmap.getHeight());
                BigDecimal w = new BigDecimal(screenWidth);
                BigDecimal h = new BigDecimal(0);
                if (index == 0 && maxsize == 1) {
                    h = w;
                } else if (index == 0) {
                    // BigDecimal(0.4) holds the exact binary value of the double, a hair above
                    // 0.4; the later int cast absorbs the difference.
                    h = w.multiply(new BigDecimal(0.4));
                }
                if (index == 0) {
                    h = bmpHeight.divide(bmpWidth, 10, RoundingMode.HALF_UP).multiply(h);
                    double doubleValue = h.doubleValue();
                    LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = (int) doubleValue;
                    view.setLayoutParams(layoutParams);
                }
                if (index == 0) {
                    LinearLayout parent = (LinearLayout) view.getParent().getParent();
                    parent.measure(0, 0);
                    heightMap.put(view.getTag(R.id.position).toString(), parent.getMeasuredHeight());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
    /**
     * Resizes image1 to the full screen width and image2 to half of it. image1 records the height
     * of its parent and image2 that of its grandparent; loads of images 3 to 6 change nothing. For
     * example, width 1080 and an 800×600 image2 bitmap give 0.75 × 540 = 405.
     */
    private ImageLoadingListener initOneBigFiveSmallListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
            try {
                int index = (int) view.getTag(R.id.index);
                int maxsize = (int) view.getTag(R.id.maxsize);
                BigDecimal bmpWidth = new BigDecimal(loadedBitmap.getWidth());
                BigDecimal bmpHeight = new BigDecimal(loadedBitmap.getHeight());
                BigDecimal w = new BigDecimal(screenWidth);
                BigDecimal h = new BigDecimal(0);
                if (index == 0) {
                    h = w;
                } else {
                    h = new BigDecimal(screenWidth).divide(new BigDecimal(2), 10, RoundingMode.HALF_UP);
                }
                if (index == 0 || index == 1) {
                    h = bmpHeight.divide(bmpWidth, 10, RoundingMode.HALF_UP).multiply(h);
                    double doubleValue = h.doubleValue();
                    LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = (int) doubleValue;
                    view.setLayoutParams(layoutParams);
                }
                if (index == 0) {
                    LinearLayout parent = (LinearLayout) view.getParent();
                    parent.measure(0, 0);
                    heightMap.put(view.getTag(R.id.position).toString(), parent.getMeasuredHeight());
                } else if (index == 1) {
                    LinearLayout parent = (LinearLayout) view.getParent().getParent();
                    parent.measure(0, 0);
                    heightMap.put(view.getTag(R.id.position).toString(), parent.getMeasuredHeight());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
    /**
     * Resizes only image1: to the full screen width if the block has one option, otherwise to
     * half. Every load, resized or not, measures image1's own parent or, for the small images,
     * their grandparent, and stores that height, so the last load to complete sets the entry. For
     * example, width 1080, three options and a 1080×540 image1 give 0.5 × 540 = 270.
     */
    private ImageLoadingListener initOneBigTowSmallLeftOneRightTowListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
            try {
                int index = (int) view.getTag(R.id.index);
                int maxsize = (int) view.getTag(R.id.maxsize);
                BigDecimal bmpWidth = new BigDecimal(loadedBitmap.getWidth());
                BigDecimal bmpHeight = new BigDecimal(loadedBitmap.getHeight());
                BigDecimal w = new BigDecimal(screenWidth);
                BigDecimal h = new BigDecimal(0);
                if (index == 0 && maxsize == 1) {
                    h = w;
                } else {
                    h = new BigDecimal(screenWidth).divide(new BigDecimal(2), 10, RoundingMode.HALF_UP);
                }
                if (index == 0) {
                    h = bmpHeight.divide(bmpWidth, 10, RoundingMode.HALF_UP).multiply(h);
                    double doubleValue = h.doubleValue();
                    LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = (int) doubleValue;
                    view.setLayoutParams(layoutParams);
                }

                LinearLayout parent = null;
                if (index == 0) {
                    parent = (LinearLayout) view.getParent();
                } else {
                    parent = (LinearLayout) view.getParent().getParent();
                }
                parent.measure(0, 0);
                heightMap.put(view.getTag(R.id.position).toString(), parent.getMeasuredHeight());
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * Gives each strip image an explicit width of screen width / 3.5 and a height from the bitmap
     * ratio times that width. It then measures the ancestor four levels up and stores its height.
     * For example, width 1080 gives 308.5714285714, so 308 wide; a 400×600 bitmap then yields 1.5
     * × 308.5714285714 = 462.857…, so 462 tall.
     */
    private ImageLoadingListener initHscrollListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
            try {
                int index = (int) view.getTag(R.id.index);
                int maxsize = (int) view.getTag(R.id.maxsize);
                BigDecimal bmpWidth = new BigDecimal(loadedBitmap.getWidth());
                BigDecimal bmpHeight = new BigDecimal(loadedBitmap.getHeight());
                BigDecimal w = new BigDecimal(screenWidth);
                BigDecimal h = new BigDecimal(0);
                w = w.divide(new BigDecimal(3.5), 10, RoundingMode.HALF_UP);
                h = bmpHeight.divide(bmpWidth, 10, RoundingMode.HALF_UP).multiply(w);
                double doubleValue = h.doubleValue();
                LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) doubleValue;
                // Width is set as well, so every strip item is screen width / 3.5 wide whatever
                // its bitmap's size.
                layoutParams.width = (int) w.doubleValue();
                view.setLayoutParams(layoutParams);
                // The four-level climb depends on how the strip and item layouts nest. If that
                // nesting changes, the cast fails or the wrong view is measured.
                LinearLayout parent = (LinearLayout) view.getParent().getParent().getParent().getParent();
                parent.measure(0, 0);
                heightMap.put(view.getTag(R.id.position).toString(), parent.getMeasuredHeight());
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
    /**
     * Sizes every image: image1 to the full screen width, the others to half of what is left after
     * 18dp. Only image1's load measures its parent and stores the height. For example, width 1080
     * with 18dp as 54 px gives (1080 − 54) / 2 = 513, so a 513×342 bitmap comes out 342 px tall.
     */
    private ImageLoadingListener initOneBigTowSmallListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
            try {
                int index = (int) view.getTag(R.id.index);
                int maxsize = (int) view.getTag(R.id.maxsize);
                BigDecimal bmpWidth = new BigDecimal(loadedBitmap.getWidth());
                BigDecimal bmpHeight = new BigDecimal(loadedBitmap.getHeight());
                BigDecimal w = new BigDecimal(screenWidth);
                BigDecimal h = new BigDecimal(0);
                // 小图按屏宽减去间距后的一半计算
                if (index != 0) {
                    w = w.subtract(new BigDecimal(CommonUtil.dpToPx(18))).divide(new BigDecimal(2), 10, RoundingMode.HALF_UP);
                }
                h = bmpHeight.divide(bmpWidth, 10, RoundingMode.HALF_UP).multiply(w);
                double doubleValue = h.doubleValue();
                LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) doubleValue;
                view.setLayoutParams(layoutParams);
                if (index == 0) {
                    LinearLayout parent = (LinearLayout) view.getParent();
                    parent.measure(0, 0);
                    heightMap.put(view.getTag(R.id.position).toString(), parent.getMeasuredHeight());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
    /**
     * Used by initTowSmall and initTowSmall21. The width rule and formula match
     * initTowSmallListener21: full width for the only image of a one-option block, half otherwise.
     * For example, width 1080, one option and a 1080×1620 bitmap give 1.5 × 1080 = 1620.
     */
    private ImageLoadingListener initTowSmallListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
            try {
                int index = (int) view.getTag(R.id.index);
                int maxsize = (int) view.getTag(R.id.maxsize);
                BigDecimal bmpWidth = new BigDecimal(loadedBitmap.getWidth());
                BigDecimal bmpHeight = new BigDecimal(loadedBitmap.getHeight());
                BigDecimal w = new BigDecimal(screenWidth);
                BigDecimal h = new BigDecimal(0);
                if (index == 0 && maxsize == 1) {
                    h = w;
                } else {
                    h = new BigDecimal(screenWidth).divide(new BigDecimal(2), 10, RoundingMode.HALF_UP);
                }
                h = bmpHeight.divide(bmpWidth, 10, RoundingMode.HALF_UP).multiply(h);
                double doubleValue = h.doubleValue();
                LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) doubleValue;
                view.setLayoutParams(layoutParams);
                // Every load records, so with two images whichever finishes last sets the row's
                // entry.
                LinearLayout parent = (LinearLayout) view.getParent();
                parent.measure(0, 0);
                heightMap.put(view.getTag(R.id.position).toString(), parent.getMeasuredHeight());
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
    /**
     * Picks a target width only for indexes 0 and 3; the other images keep their size. The target
     * is the full screen width for index 0 of one option or index 3 of four, half for index 0 of
     * two or index 3 of five, and a third otherwise. Every load then measures the grandparent and
     * stores its height. For example, width 1080, three options and index 0 give 360, so a 600×400
     * bitmap becomes 240 px tall.
     */
    private ImageLoadingListener initThreeSmallListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
            try {
                int index = (int) view.getTag(R.id.index);
                int maxsize = (int) view.getTag(R.id.maxsize);
                BigDecimal bmpWidth = new BigDecimal(loadedBitmap.getWidth());
                BigDecimal bmpHeight = new BigDecimal(loadedBitmap.getHeight());
                BigDecimal w = new BigDecimal(screenWidth);
                BigDecimal h = new BigDecimal(0);
                if (index == 0 || index == 3) {
                    if (index == 0 && maxsize == 1) {
                        h = w;
                    } else if (index == 3 && maxsize == 4) {
                        h = w;
                    } else if (index == 0 && maxsize == 2) {
                        h = new BigDecimal(screenWidth).divide(new BigDecimal(2), 10, RoundingMode.HALF_UP);
                    } else if (index == 3 && maxsize == 5) {
                        h = new BigDecimal(screenWidth).divide(new BigDecimal(2), 10, RoundingMode.HALF_UP);
                    } else {
                        h = new BigDecimal(screenWidth).divide(new BigDecimal(3), 10, RoundingMode.HALF_UP);
                    }
                    h = bmpHeight.divide(bmpWidth, 10, RoundingMode.HALF_UP).multiply(h);
                    double doubleValue = h.doubleValue();
                    LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = (int) doubleValue;
                    view.setLayoutParams(layoutParams);
                }

                LinearLayout parent = (LinearLayout) view.getParent().getParent();
                parent.measure(0, 0);
                heightMap.put(view.getTag(R.id.position).toString(), parent.getMeasuredHeight());
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
    /**
     * Same width rules and measuring step as initThreeSmallListener, used by initSixSmall. There
     * both image1 and image4 reach the resizing branch; with six options, index 3 falls to a
     * third, which is 360 at width 1080.
     */
    private ImageLoadingListener initSixSmallListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
            try {
                int index = (int) view.getTag(R.id.index);
                int maxsize = (int) view.getTag(R.id.maxsize);
                BigDecimal bmpWidth = new BigDecimal(loadedBitmap.getWidth());
                BigDecimal bmpHeight = new BigDecimal(loadedBitmap.getHeight());
                BigDecimal w = new BigDecimal(screenWidth);
                BigDecimal h = new BigDecimal(0);
                if (index == 0 || index == 3) {
                    if (index == 0 && maxsize == 1) {
                        h = w;
                    } else if (index == 3 && maxsize == 4) {
                        h = w;
                    } else if (index == 0 && maxsize == 2) {
                        h = new BigDecimal(screenWidth).divide(new BigDecimal(2), 10, RoundingMode.HALF_UP);
                    } else if (index == 3 && maxsize == 5) {
                        h = new BigDecimal(screenWidth).divide(new BigDecimal(2), 10, RoundingMode.HALF_UP);
                    } else {
                        h = new BigDecimal(screenWidth).divide(new BigDecimal(3), 10, RoundingMode.HALF_UP);
                    }
                    h = bmpHeight.divide(bmpWidth, 10, RoundingMode.HALF_UP).multiply(h);
                    double doubleValue = h.doubleValue();
                    LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = (int) doubleValue;
                    view.setLayoutParams(layoutParams);
                }

                LinearLayout parent = (LinearLayout) view.getParent().getParent();
                parent.measure(0, 0);
                heightMap.put(view.getTag(R.id.position).toString(), parent.getMeasuredHeight());
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
    /**
     * Sizes the single image to the full screen width and stores the height of its direct parent.
     * For example, width 1080 and a 750×1000 bitmap give 1.3333333333 × 1080 = 1439.99999996,
     * which truncates to 1439.
     */
    private ImageLoadingListener initOneBigListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
            try {
                BigDecimal bmpWidth = new BigDecimal(loadedBitmap.getWidth());
                BigDecimal bmpHeight = new BigDecimal(loadedBitmap.getHeight());
                BigDecimal h = new BigDecimal(0);
                BigDecimal w = new BigDecimal(screenWidth);
                // There is no index check; every image handled here is treated as full width,
                // matching initOneBig's single image.
                h = bmpHeight.divide(bmpWidth, 10, RoundingMode.HALF_UP).multiply(w);
                double doubleValue = h.doubleValue();
                LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) doubleValue;
                view.setLayoutParams(layoutParams);
                LinearLayout parent = (LinearLayout) view.getParent();
                parent.measure(0, 0);
                heightMap.put(view.getTag(R.id.position).toString(), parent.getMeasuredHeight());
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
    /**
     * Resizes image1, image2 and image4 (indexes 0, 1 and 3). image1 always takes the full width,
     * image2 takes it when the block has two options, and image4 when it has four; otherwise they
     * take half. For example, width 1080, five options and an 800×400 image2 give 0.5 × 540 = 270.
     */
    private ImageLoadingListener initOneTowTowListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
            try {
                int index = (int) view.getTag(R.id.index);
                int maxsize = (int) view.getTag(R.id.maxsize);
                BigDecimal bmpWidth = new BigDecimal(loadedBitmap.getWidth());
                BigDecimal bmpHeight = new BigDecimal(loadedBitmap.getHeight());
                BigDecimal w = new BigDecimal(screenWidth);
                BigDecimal h = new BigDecimal(0);
                if (index == 0 || index == 1 || index == 3) {
                    if (index == 0) {
                        h = new BigDecimal(screenWidth);
                    } else if (index == 1 && maxsize == 2) {
                        h = new BigDecimal(screenWidth);
                    } else if (index == 3 && maxsize == 4) {
                        h = new BigDecimal(screenWidth);
                    } else {
                        h = new BigDecimal(screenWidth).divide(new BigDecimal(2), 10, RoundingMode.HALF_UP);
                    }
                    h = bmpHeight.divide(bmpWidth, 10, RoundingMode.HALF_UP).multiply(h);
                    double doubleValue = h.doubleValue();
                    LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = (int) doubleValue;
                    view.setLayoutParams(layoutParams);
                }

                LinearLayout parent = null;
                // image1 measures its parent and every other index measures its grandparent. Both
                // must be LinearLayouts, or the cast throws and nothing is stored.
                if (index == 0) {
                    parent = (LinearLayout) view.getParent();
                } else {
                    parent = (LinearLayout) view.getParent().getParent();
                }
                parent.measure(0, 0);
                heightMap.put(view.getTag(R.id.position).toString(), parent.getMeasuredHeight());
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * Holds nothing; binders look views up by id on each bind instead.
     */
    private class ViewHolder {

    }

    /**
     * Passes the link to homeFragmentTest.toWebView. Any exception from that call is caught and
     * dropped.
     */
    private void toWebView(Context mContext, String urlname) {
        try {
            homeFragmentTest.toWebView(urlname);
        } catch (Exception e) {
        }
    }

    /**
     * Must exceed every value getItemViewType returns. It returns 0 to 19, hence 20; the ListView
     * keeps a separate pool of recycled rows for each type.
     */
    @Override
    public int getViewTypeCount() {
        return 20;
    }

    /**
     * Maps put codes "0" to "19" to the type of the same number. The checks run in order and the
     * first match returns. getPut must not return null, or equals throws.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDataModels.get(position).getPut().equals(String.valueOf(0))) {
            return TYPE_0;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(1))) {
            return TYPE_1;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(2))) {
            return TYPE_2;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(3))) {
            return TYPE_3;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(4))) {
            return TYPE_4;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(5))) {
            return TYPE_5;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(6))) {
            return TYPE_6;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(7))) {
            return TYPE_7;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(8))) {
            return TYPE_8;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(9))) {
            return TYPE_9;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(10))) {
            return TYPE_10;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(11))) {
            return TYPE_11;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(12))) {
            return TYPE_12;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(13))) {
            return TYPE_13;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(14))) {
            return TYPE_14;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(15))) {
            return TYPE_15;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(16))) {
            return TYPE_16;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(17))) {
            return TYPE_17;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(18))) {
            return TYPE_18;
        }
        if (mDataModels.get(position).getPut().equals(String.valueOf(19))) {
            return TYPE_19;
        }
        // Any put value not matched above lands here, including any unknown code. Such rows
        // share the empty placeholder views of put "0".
        return TYPE_0;
    }
}
