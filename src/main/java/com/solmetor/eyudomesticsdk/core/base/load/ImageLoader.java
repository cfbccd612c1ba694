/*
 * Downloads images over HTTP on a fixed pool of worker threads and sets each decoded bitmap on its
 * view from the main thread. One shared loader is created lazily, and its queue order is fixed
 * when it is constructed.
 */
package com.solmetor.eyudomesticsdk.core.base.load;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 简单的异步图片加载：固定线程池，LIFO 时后提交的任务先执行。
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    public static volatile ImageLoader instance;

    public final ThreadPoolExecutor threadPool;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(int threadCount, final Type type) {
        // LIFO：新任务放到队头
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                return type == Type.LIFO ? offerFirst(runnable) : offerLast(runnable);
            }
        };
        // Core and maximum sizes are equal, so the pool never grows past threadCount, and the
        // unbounded queue holds everything else.
        threadPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
    }

    /**
     * 第一次调用的参数决定线程数和队列顺序
     */
    public static ImageLoader getInstance(int threadCount, Type type) {
        // Double-checked locking: instance is volatile, so a thread never sees a half-built
        // loader.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(threadCount, type);
                }
            }
        }
        return instance;
    }

    /**
     * @param path      网络地址
     * @param isFromNet 调用方传 true，按网络地址下载
     */
    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
        if (TextUtils.isEmpty(path) || imageView == null) {
            return;
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(path);
                // A failed download or decode leaves the view unchanged.
                if (bitmap == null) {
                    return;
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    public final Bitmap download(String path) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            // Connect and read each time out after 10 seconds; any failure is logged and gives
            // null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "loadImage fail " + path + " " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
