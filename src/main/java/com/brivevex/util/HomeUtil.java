/*
 * Builds the home-page blocks: each method inflates one layout, fills its image slots from the
 * block's options and inserts it into a caller's LinearLayout. Each image carries its link in the
 * view tag, and its click handler passes that tag to toWebView, which opens WebviewActivity for
 * the link. One shared instance is kept, and ins() reads the screen width on its first call only.
 * The fixed-slot layouts pick the image by option index, with image1 as index 0, and stop at the
 * layout's slot count. initHscroll instead adds one item per option, and shopInitOneBig appends
 * one block per goods item.
 */
package com.brivevex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.activity.WebviewActivity;
import com.brivevex.application.MyApplication;
import com.brivevex.http.model.GoodsData;
import com.brivevex.http.model.HomeGoodsListData;
import com.brivevex.http.model.HomeGoodsListOptionData;

import java.util.List;

public class HomeUtil {

    /**
     * Created lazily by ins(); there is no locking, so the first call is expected on one thread.
     */
    private static HomeUtil ins;
    /**
     * Screen width in pixels, read once in ins() from the application's default display. It caps
     * image size in the methods below and does not change afterwards.
     */
    private static int screenWidth;

    public static HomeUtil ins() {
        if (ins == null) {
            WindowManager wm = (WindowManager) MyApplication.getIns().getSystemService(Context.WINDOW_SERVICE);
            screenWidth = wm.getDefaultDisplay().getWidth();
            ins = new HomeUtil();
        }
        return ins;
    }

    /**
     * Draws nothing unless there are exactly six options, unlike the other blocks, which take as
     * many as they have slots for.
     */
    @SuppressWarnings("deprecation")
    public void initSixSmall(final Context context, HomeGoodsListData data, LinearLayout linearlayout, int addViewIndex) {
        List<HomeGoodsListOptionData> options = data.getOptions();
        if (options == null || options.size() == 0 || options.size() != 6) {
            return;
        }
        LinearLayout contentLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sys_frag_newhome_six_small, null);
        ImageView imageView = null;
        for (int i = 0; i < options.size(); i++) {
            switch (i) {
                case 0:
                    imageView = (ImageView) contentLl.findViewById(R.id.image1);
                    break;
                case 1:
                    imageView = (ImageView) contentLl.findViewById(R.id.image2);
                    break;
                case 2:
                    imageView = (ImageView) contentLl.findViewById(R.id.image3);
                    break;
                case 3:
                    imageView = (ImageView) contentLl.findViewById(R.id.image4);
                    break;
                case 4:
                    imageView = (ImageView) contentLl.findViewById(R.id.image5);
                    break;
                case 5:
                    imageView = (ImageView) contentLl.findViewById(R.id.image6);
                    break;
            }
            // The tag holds the option's link, so every click listener has the same body and reads
            // the link from the view it was attached to.
            imageView.setTag(options.get(i).getLink());
            // Filled slots are made visible here, so any slot without an option keeps the
            // visibility the layout gives it.
            imageView.setVisibility(View.VISIBLE);
            ImageUtil.displayDefaultImage(options.get(i).getType_detail(), imageView);
            // Only the first and fourth images get size limits: width up to the screen width and
            // height up to five times that. Example: on a 1080 px screen that is 1080 by 5400.
            if (i == 0 || i == 3) {
                imageView.setMaxWidth(screenWidth);
                imageView.setMaxHeight(screenWidth * 5);
            }
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toWebView(context, v.getTag() == null ? null : v.getTag().toString());
                }
            });
        }
        // The whole block is inserted as one child at addViewIndex, so index -1 appends and any
        // other index must be within the current child count.
        linearlayout.addView(contentLl, addViewIndex);

    }

    /**
     * Fills up to five slots from the options; the first option also supplies the block's title
     * and the target of the more button.
     */
    @SuppressWarnings("deprecation")
    public void initOneTowTow(final Context context, HomeGoodsListData data, LinearLayout linearlayout, int addViewIndex) {
        List<HomeGoodsListOptionData> options = data.getOptions();
        if (options == null || options.size() == 0) {
            return;
        }
        LinearLayout contentLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sys_frag_newhome_one_tow_tow, null);
        ImageView imageView = null;
        TextView titleTv = (TextView) contentLl.findViewById(R.id.title_tv);
        TextView more_btn = (TextView) contentLl.findViewById(R.id.more_btn);
        for (int i = 0; i < options.size(); i++) {
            // The layout has five image slots, so extra options are dropped. For example, with
            // seven options only indices 0 to 4 are used.
            if (i == 5) {
                break;
            }
            if (i == 0) {
                // The title comes from the block data, not from any option. The more button reuses
                // the first option's link, so tapping it opens the same page as the first image.
                titleTv.setText(data.getTitle());
                more_btn.setTag(options.get(i).getLink());
                more_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toWebView(context, v.getTag() == null ? null : v.getTag().toString());
                    }
                });
            }
            switch (i) {
                case 0:
                    imageView = (ImageView) contentLl.findViewById(R.id.image1);
                    break;
                case 1:
                    imageView = (ImageView) contentLl.findViewById(R.id.image2);
                    break;
                case 2:
                    imageView = (ImageView) contentLl.findViewById(R.id.image3);
                    break;
                case 3:
                    imageView = (ImageView) contentLl.findViewById(R.id.image4);
                    break;
                case 4:
                    imageView = (ImageView) contentLl.findViewById(R.id.image5);
                    break;
            }
            imageView.setTag(options.get(i).getLink());
            imageView.setVisibility(View.VISIBLE);
            ImageUtil.displayDefaultImage(options.get(i).getType_detail(), imageView);
            // Indices 0, 1 and 3 get the same width and height limits. Images 3 and 5 keep
            // whatever bounds the layout sets.
            if (i == 0) {
                imageView.setMaxWidth(screenWidth);
                imageView.setMaxHeight(screenWidth * 5);
            }
            if (i == 1 || i == 3) {
                imageView.setMaxWidth(screenWidth);
                imageView.setMaxHeight(screenWidth * 5);
            }
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toWebView(context, v.getTag() == null ? null : v.getTag().toString());
                }
            });
        }
        linearlayout.addView(contentLl, addViewIndex);

    }

    /**
     * Fills at most two slots, and only the first image gets the screen-based limits.
     */
    @SuppressWarnings("deprecation")
    public void initTowSmall(final Context context, HomeGoodsListData data, LinearLayout linearlayout,
                             int addViewIndex) {

        List<HomeGoodsListOptionData> options = data.getOptions();
        if (options == null || options.size() == 0) {
            return;
        }

        LinearLayout contentLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sys_frag_newhome_tow_small, null);

        ImageView imageView = null;

        for (int i = 0; i < options.size(); i++) {
            if (i == 2) {
                break;
            }

            switch (i) {
                case 0:
                    imageView = (ImageView) contentLl.findViewById(R.id.image1);
                    break;
                case 1:
                    imageView = (ImageView) contentLl.findViewById(R.id.image2);
                    break;
            }
            imageView.setTag(options.get(i).getLink());
            imageView.setVisibility(View.VISIBLE);
            ImageUtil.displayDefaultImage(options.get(i).getType_detail(), imageView);
            if (i == 0) {
                imageView.setMaxWidth(screenWidth);
                imageView.setMaxHeight(screenWidth * 5);
            }
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toWebView(context, v.getTag() == null ? null : v.getTag().toString());
                }
            });
        }
        linearlayout.addView(contentLl, addViewIndex);

    }


    /**
     * Adds one item per option with no upper limit, so a long list gives a long horizontal row
     * inside hscroll_content_ll.
     */
    public void initHscroll(final Context context, HomeGoodsListData data, LinearLayout linearlayout, int addViewIndex) {
        List<HomeGoodsListOptionData> options = data.getOptions();
        if (options == null || options.size() == 0) {
            return;
        }
        LinearLayout contentLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sys_frag_newhome_sc_main, null);
        LinearLayout hscroll_content_ll = (LinearLayout) contentLl.findViewById(R.id.hscroll_content_ll);
        for (int i = 0; i < options.size(); i++) {
            LinearLayout titleScItemLl = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.sys_frag_newhome_sc_item, null);
            ImageView imageView = null;
            imageView = (ImageView) titleScItemLl.findViewById(R.id.image1);
            imageView.setTag(options.get(i).getLink());
            ViewGroup.LayoutParams imgLp = imageView.getLayoutParams();
            // The width is about two sevenths of the screen and uses integer division. Example:
            // 1080 / 7 = 154, then * 2 = 308 px. The width comes from CommonUtil.getScreenWidth
            // each time rather than from the cached screenWidth.
            imgLp.width = CommonUtil.getScreenWidth() / 7 * 2;
            imageView.setLayoutParams(imgLp);
            ImageUtil.displayDefaultImage(options.get(i).getType_detail(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toWebView(context, v.getTag() == null ? null : v.getTag().toString());
                }
            });
            // Each item goes into the inner row. Only the outer layout is inserted into the
            // caller's view, at addViewIndex.
            hscroll_content_ll.addView(titleScItemLl);
        }
        linearlayout.addView(contentLl, addViewIndex);
    }

    /**
     * Fills up to five slots: a large first image with screen-based limits, then four smaller ones
     * sized by the layout.
     */
    @SuppressWarnings("deprecation")
    public void initOneBigFourSmall(final Context context, HomeGoodsListData data, LinearLayout linearlayout, int addViewIndex) {
        List<HomeGoodsListOptionData> options = data.getOptions();
        if (options == null || options.size() == 0) {
            return;
        }
        LinearLayout contentLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sys_frag_newhome_one_big_four_small, null);
        ImageView imageView = null;
        for (int i = 0; i < options.size(); i++) {
            if (i == 5) {
                break;
            }
            switch (i) {
                case 0:
                    imageView = (ImageView) contentLl.findViewById(R.id.image1);
                    break;
                case 1:
                    imageView = (ImageView) contentLl.findViewById(R.id.image2);
                    break;
                case 2:
                    imageView = (ImageView) contentLl.findViewById(R.id.image3);
                    break;
                case 3:
                    imageView = (ImageView) contentLl.findViewById(R.id.image4);
                    break;
                case 4:
                    imageView = (ImageView) contentLl.findViewById(R.id.image5);
                    break;
            }
            imageView.setTag(options.get(i).getLink());
            imageView.setVisibility(View.VISIBLE);
            ImageUtil.displayDefaultImage(options.get(i).getType_detail(), imageView);
            if (i == 0) {
                imageView.setMaxWidth(screenWidth);
                imageView.setMaxHeight(screenWidth * 5);
            }
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toWebView(context, v.getTag() == null ? null : v.getTag().toString());
                }
            });
        }
        linearlayout.addView(contentLl, addViewIndex);
    }

    /**
     * Fills up to three slots. The first image is also forced to the full screen width with
     * wrap-content height, so it spans the block regardless of the layout.
     */
    @SuppressWarnings("deprecation")
    public void initOneBigTowSmall(final Context context, HomeGoodsListData data, LinearLayout linearlayout, int addViewIndex) {
        List<HomeGoodsListOptionData> options = data.getOptions();
        if (options == null || options.size() == 0) {
            return;
        }
        LinearLayout contentLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sys_frag_newhome_one_big_tow_small, null);
        ImageView imageView = null;
        for (int i = 0; i < options.size(); i++) {
            if (i == 3) {
                break;
            }
            switch (i) {
                case 0:
                    imageView = (ImageView) contentLl.findViewById(R.id.image1);
                    break;
                case 1:
                    imageView = (ImageView) contentLl.findViewById(R.id.image2);
                    break;
                case 2:
                    imageView = (ImageView) contentLl.findViewById(R.id.image3);
                    break;
            }
            imageView.setTag(options.get(i).getLink());
            imageView.setVisibility(View.VISIBLE);
            ImageUtil.displayDefaultImage(options.get(i).getType_detail(), imageView);
            if (i == 0) {
                // Setting the width in the layout params makes the view as wide as the screen,
                // while setMaxWidth below only caps it.
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.width = screenWidth;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                imageView.setLayoutParams(lp);
                imageView.setMaxWidth(screenWidth);
                imageView.setMaxHeight(screenWidth * 5);
            }
            // The second image gets the same limits as the first, but its layout params are left
            // as the layout sets them.
            if (i == 1) {
                imageView.setMaxWidth(screenWidth);
                imageView.setMaxHeight(screenWidth * 5);
            }
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toWebView(context, v.getTag() == null ? null : v.getTag().toString());
                }
            });
        }
        linearlayout.addView(contentLl, addViewIndex);
    }

    /**
     * Fills up to three slots. The container holding the second image is shown only when a second
     * option exists.
     */
    @SuppressWarnings("deprecation")
    public void initOneBigTowSmallLeftOneRightTow(final Context context, HomeGoodsListData data, LinearLayout linearlayout, int addViewIndex) {
        List<HomeGoodsListOptionData> options = data.getOptions();
        if (options == null || options.size() == 0) {
            return;
        }
        LinearLayout contentLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sys_frag_newhome_one_big_tow_small_leftone_righttow, null);
        ImageView imageView = null;
        for (int i = 0; i < options.size(); i++) {
            if (i == 3) {
                break;
            }
            switch (i) {
                case 0:
                    imageView = (ImageView) contentLl.findViewById(R.id.image1);
                    break;
                case 1:
                    imageView = (ImageView) contentLl.findViewById(R.id.image2);
                    break;
                case 2:
                    imageView = (ImageView) contentLl.findViewById(R.id.image3);
                    break;
            }
            imageView.setTag(options.get(i).getLink());
            imageView.setVisibility(View.VISIBLE);
            ImageUtil.displayDefaultImage(options.get(i).getType_detail(), imageView);
            if (i == 0) {
                imageView.setMaxWidth(screenWidth);
                imageView.setMaxHeight(screenWidth * 5);
            }
            if (i == 1) {
                // The second image's parent must be a LinearLayout, or the cast fails. Making that
                // parent visible reveals the right-hand part of the block.
                LinearLayout parentLl1 = (LinearLayout) imageView.getParent();
                parentLl1.setVisibility(View.VISIBLE);
            }
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toWebView(context, v.getTag() == null ? null : v.getTag().toString());
                }
            });
        }
        linearlayout.addView(contentLl, addViewIndex);
    }

    /**
     * Uses only the first option even when more are given, and leaves the image's visibility as
     * the layout sets it.
     */
    @SuppressWarnings("deprecation")
    public void initOneBig(final Context context, HomeGoodsListData data, LinearLayout linearlayout, int addViewIndex) {
        List<HomeGoodsListOptionData> options = data.getOptions();
        if (options == null || options.size() == 0) {
            return;
        }
        LinearLayout contentLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sys_frag_newhome_one_big, null);
        ImageView imageView = null;
        imageView = (ImageView) contentLl.findViewById(R.id.image1);
        imageView.setTag(options.get(0).getLink());
        ImageUtil.displayDefaultImage(options.get(0).getType_detail(), imageView);
        imageView.setMaxWidth(screenWidth);
        imageView.setMaxHeight(screenWidth * 5);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toWebView(context, v.getTag() == null ? null : v.getTag().toString());
            }
        });
        linearlayout.addView(contentLl, addViewIndex);
    }

    /**
     * Same layout and single-image binding as initOneBig. When hideBottom is true, the view with
     * id bottom_v is also removed from the layout with GONE.
     */
    @SuppressWarnings("deprecation")
    public void initOneBigTitle(final Context context, HomeGoodsListData data, LinearLayout linearlayout, int addViewIndex,
                                boolean hideBottom) {
        List<HomeGoodsListOptionData> options = data.getOptions();
        if (options == null || options.size() == 0) {
            return;
        }
        LinearLayout contentLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sys_frag_newhome_one_big, null);
        ImageView imageView = null;
        imageView = (ImageView) contentLl.findViewById(R.id.image1);
        imageView.setTag(options.get(0).getLink());
        ImageUtil.displayDefaultImage(options.get(0).getType_detail(), imageView);
        imageView.setMaxWidth(screenWidth);
        imageView.setMaxHeight(screenWidth * 5);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toWebView(context, v.getTag() == null ? null : v.getTag().toString());
            }
        });
        if (hideBottom) {
            View bottomV = contentLl.findViewById(R.id.bottom_v);
            bottomV.setVisibility(View.GONE);
        }
        linearlayout.addView(contentLl, addViewIndex);
    }

    /**
     * A null link, or any link containing "other/movie", shows a toast instead of opening a page.
     * Any other link opens WebviewActivity with an empty title.
     */
    private void toWebView(Context context, String url) {
        if (url == null || url.indexOf("other/movie") >= 0) {
            Toast.makeText(
                    MyApplication.getIns(),
                    context.getResources().getString(R.string.common_jqqd),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // The given context must be an Activity, because of the cast used for
        // startActivityForResult. The result comes back to that activity with request code 121.
        Intent sendShareIntent = new Intent(context, WebviewActivity.class);
        sendShareIntent.putExtra("title", "");
        sendShareIntent.putExtra("url", url);
        ((Activity) context).startActivityForResult(sendShareIntent, 121);
    }

    /**
     * Adds one block per goods item, each appended to the end of the layout instead of at an
     * index. The tag holds bind_url and the picture comes from thumb. An empty or null list adds
     * nothing.
     */
    public void shopInitOneBig(final Context context, List<GoodsData> list, LinearLayout linearlayout) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (GoodsData shopSaleGoodsData : list) {
            LinearLayout contentLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sys_frag_newhome_shop_one_big2, null);
            ImageView imageView = null;
            imageView = (ImageView) contentLl.findViewById(R.id.image1);
            imageView.setTag(shopSaleGoodsData.getBind_url());
            ImageUtil.displayDefaultImage(shopSaleGoodsData.getThumb(), imageView);
            imageView.setMaxWidth(screenWidth);
            imageView.setMaxHeight(screenWidth * 5);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toWebView(context, v.getTag() == null ? null : v.getTag().toString());
                }
            });
            linearlayout.addView(contentLl);
        }
    }

}
