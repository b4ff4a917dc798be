/*
 * Abstract splash screen that shows each image in the assets XMSplash folder in name order, fading
 * each one in over two seconds before moving to the next. onCreate builds a full-screen image view
 * over the subclass's background color and collects the asset paths, and onResume starts the
 * sequence unless one is already running. Each image is decoded on a pooled background thread and
 * set on the UI thread, then animated. When the animation ends it either loads the next image or,
 * once the index reaches the list size, calls onLoadingFinish. With no images, onLoadingFinish
 * runs on every resume.
 */
package com.brireren.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brireren.sdk.thread.ThreadPoolProxyFactory;
import com.brireren.sdk.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <h1>闪屏界面</h1>
 * <p>
 * 读取 assets 下 XMSplash 文件夹中文件,在闪屏页显示</p>
 */
public abstract class XMSplashActivity extends BaseActivity {

    /**
     * Same object as this; the background task uses it to open assets and to post back to the UI
     * thread.
     */
    private Activity context;
    private List<String> imgPaths = new ArrayList<>();
    /**
     * Index of the next image to load; it advances only on the UI thread after an image is
     * decoded.
     */
    private int currentSplashNum = 0;
    /**
     * Volatile because the worker thread clears it when an asset fails to open, while onResume
     * reads it on the UI thread.
     */
    private volatile boolean loading;
    private ImageView imgSplash;


    //默认的文件夹名称
    private static final String SDK_DIR_NAME_SPLASH = "XMSplash";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    private void initView() {
        RelativeLayout layoutContent = new RelativeLayout(this);
        layoutContent.setBackgroundColor(getBackgroundColor());

        getSplashFiles();

        imgSplash = new ImageView(this);
        imgSplash.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutContent.addView(imgSplash, imgParams);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(layoutContent, layoutParams);
    }

    /**
     * 获取闪屏文件
     */
    private void getSplashFiles() {
        LogUtils.i("获取闪屏文件.");
        try {
            String[] splashs = getAssets().list(SDK_DIR_NAME_SPLASH);
            if (splashs != null) {
                // String sort decides display order, e.g. "1.png", "10.png", "2.png", so names
                // need equal-width numbers to run in numeric order.
                Arrays.sort(splashs);
                for (String img : splashs) {
                    // Paths are relative to the assets root, the form AssetManager.open expects.
                    imgPaths.add(SDK_DIR_NAME_SPLASH + "/" + img);
                }
            }
        } catch (Exception e) {
            // A listing failure leaves the path list empty, so onResume goes straight to
            // onLoadingFinish.
            LogUtils.e("闪屏文件获取失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (imgPaths.size() == 0) {
            LogUtils.i("无闪屏，进入主界面.");
            onLoadingFinish();
        } else if (!loading) {
            loading = true;
            currentSplashNum = 0;
            startLoading();
        }
    }

    /**
     * 依次播放assets文件夹中的图片及其动画
     */
    private void startLoading() {
        LogUtils.i("loading ：" + currentSplashNum);

        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The index is read here on the worker thread and only incremented afterwards
                    // on the UI thread, so each task opens the image it was started for.
                    InputStream is = context.getAssets().open(imgPaths.get(currentSplashNum));
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If decoding returns null the previous image stays visible, yet the
                            // index still advances and the fade replays.
                            if (bitmap != null) {
                                imgSplash.setImageBitmap(bitmap);
                            }
                            currentSplashNum++;
                            showContentViewAnim();
                        }
                    });

                } catch (IOException e) {
                    // Clearing the flag stops the sequence here; the next onResume restarts from
                    // the first image.
                    loading = false;
                }
            }
        });
    }

    //动画效果（淡入）
    private AnimationSet contentAnimation;

    /**
     * 内容界面的动画
     */
    private void showContentViewAnim() {
        // Built once and reused for every image, so the end listener checks the current index each
        // time.
        if (contentAnimation == null) {
            contentAnimation = new AnimationSet(false);
            //渐现效果：透明度逐渐增加
            Animation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());//启动慢减速

            alphaAnimation.setDuration(2000);
            contentAnimation.addAnimation(alphaAnimation);
            //监听动画执行状况
            contentAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }


                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The index is incremented before the animation starts, so with three images
                    // the end of the third fade sees 3 == 3 and finishes.
                    if (currentSplashNum == imgPaths.size()) {
                        LogUtils.i("闪屏加载完毕.");
                        loading = false;
                        onLoadingFinish();
                    } else {
                        startLoading();
                    }
                }
            });
        }
        // Starting the same AnimationSet again replays the fade from transparent for the new
        // bitmap.
        imgSplash.startAnimation(contentAnimation);
    }

    /**
     * 闪屏结束
     */
    public abstract void onLoadingFinish();

    /**
     * 背景色
     *
     * @return
     */
    public abstract int getBackgroundColor();
}
