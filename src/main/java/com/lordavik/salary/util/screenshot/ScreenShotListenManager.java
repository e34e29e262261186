/*
 * Detects new screenshots by watching the internal and external MediaStore image tables and
 * reporting the newest image when it looks like a screen capture. Each table change reaches
 * ScreenShotObserver.onChange on the main thread. It queries the most recently added row, reads
 * its path, time taken and size, and passes them through checkScreenShot and then checkCallback
 * before calling the listener. startListen records the start time that every candidate must not
 * predate, and stopListen unregisters both observers and clears that time and the list of reported
 * paths. newInstance, startListen and stopListen throw unless called on the main thread.
 */
package com.lordavik.salary.util.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 监听截屏事件的管理类
 */
public class ScreenShotListenManager {

    private static final String LOG_TAG = "ScreenShotListenManager";

    /**
     * Width and height columns are only queried on API 16 and above; older releases use this
     * projection and read the size from the image file instead.
     */
    private static final String[] PROJECTION_BASIC = {
            Media.DATA, Media.DATE_TAKEN
    };
    private static final String[] PROJECTION_SIZE = {
            Media.DATA, Media.DATE_TAKEN, Media.WIDTH, Media.HEIGHT
    };

    /**
     * 截屏事件的特征字符串
     */
    private static final String[] SCREENSHOT_KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "Screenshot"
    };

    private Context context;
    private ScreenShotObserver internalObserver;
    private ScreenShotObserver externalObserver;
    private OnScreenShotListener listener;
    private long startTime;
    /**
     * Paths already passed to the listener, so one screenshot that triggers several change
     * notifications, or both observers, is reported once.
     */
    private final List<String> handledPaths = new ArrayList<String>();
    /**
     * Observers deliver onChange through this main-looper handler, which keeps handledPaths and
     * startTime on a single thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shared by all instances and computed by the first constructor that finds it null; while it
     * is null, the size test in checkScreenShot is skipped.
     */
    private static Point screenRealSize;    // 屏幕物理尺寸

    private ScreenShotListenManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        this.context = context;
        if (screenRealSize == null) {
            screenRealSize = getRealScreenSize();
            if (screenRealSize != null) {
                Log.d(LOG_TAG, "Screen Real Size: " + screenRealSize.x + " * " + screenRealSize.y);
            } else {
                Log.w(LOG_TAG, "Get screen real size failed.");
            }
        }
    }

    public static ScreenShotListenManager newInstance(Context context) {
        assertInMainThread();
        return new ScreenShotListenManager(context);
    }

    private static void assertInMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Picks a frame from the current stack to name the call site in the message; it stays
            // null if the stack has fewer than four frames.
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            String methodMsg = null;
            if (elements != null && elements.length >= 4) {
                methodMsg = elements[3].toString();
            }
            throw new IllegalStateException("Call the method must be in main thread: " + methodMsg);
        }
    }

    public void startListen() {
        assertInMainThread();

        // Clearing and restamping here means images taken before this call are rejected by the
        // time check in checkScreenShot.
        handledPaths.clear();
        startTime = System.currentTimeMillis();

        internalObserver = new ScreenShotObserver(Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new ScreenShotObserver(Media.EXTERNAL_CONTENT_URI, handler);
        // notifyForDescendants is false, so only notifications sent for the table URI itself reach
        // the observers, not those for individual item URIs.
        context.getContentResolver().registerContentObserver(
                Media.INTERNAL_CONTENT_URI, false, internalObserver
        );
        context.getContentResolver().registerContentObserver(
                Media.EXTERNAL_CONTENT_URI, false, externalObserver
        );
    }

    public void stopListen() {
        assertInMainThread();

        // Each observer is unregistered separately and any failure is only printed, so stopListen
        // can run twice, or before startListen, without throwing.
        if (internalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(internalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            internalObserver = null;
        }
        if (externalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(externalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            externalObserver = null;
        }
        startTime = 0;
        handledPaths.clear();
    }

    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Sorting by date_added descending with "limit 1" appended to the sort clause returns
            // only the newest row, which is treated as the image that caused the change.
            cursor = context.getContentResolver().query(
                    contentUri,
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? PROJECTION_BASIC : PROJECTION_SIZE,
                    null, null, "date_added desc limit 1"
            );

            // A null cursor means the provider returned nothing for the query, so the change is
            // dropped.
            if (cursor == null) {
                Log.e(LOG_TAG, "Deviant logic.");
                return;
            }
            if (!cursor.moveToFirst()) {
                Log.d(LOG_TAG, "Cursor no data.");
                return;
            }
            int dataIndex = cursor.getColumnIndex(Media.DATA);
            int dateTakenIndex = cursor.getColumnIndex(Media.DATE_TAKEN);

            // These stay -1 below API 16, which forces the file-size fallback further down.
            int widthIndex = -1;
            int heightIndex = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                widthIndex = cursor.getColumnIndex(PROJECTION_SIZE[2]);
                heightIndex = cursor.getColumnIndex(PROJECTION_SIZE[3]);
            }

            String data = cursor.getString(dataIndex);
            long dateTaken = cursor.getLong(dateTakenIndex);

            int width = 0;
            int height = 0;
            // getColumnIndex returns -1 for a missing column, so this also covers a provider that
            // omits width or height.
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex);
                height = cursor.getInt(heightIndex);
            } else {    // 数据库中没有宽高列时，直接读取图片尺寸
                Point size = getImageWidthHeight(data);
                width = size.x;
                height = size.y;
            }
            handleMediaRowData(data, dateTaken, width, height);

        } catch (Exception e) {
            // Any failure while reading the row is printed and the change is ignored; the finally
            // block still closes the cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 读取图片原始尺寸
     */
    private Point getImageWidthHeight(String pathFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  // 避免直接读入内存，只读取图片尺寸
        // Only the header is read; if the file can't be decoded, outWidth and outHeight are left
        // at -1.
        BitmapFactory.decodeFile(pathFile, options);
        return new Point(options.outWidth, options.outHeight);
    }

    private void handleMediaRowData(String data, long dateTaken, int width, int height) {
        if (checkScreenShot(data, dateTaken, width, height)) {
            Log.d(LOG_TAG, "ScreenShot: path = " + data +
                    "; size = " + width + " * " + height +
                    "; date = " + dateTaken);
            // The listener is called once per path; checkCallback also records the path the first
            // time it sees it.
            if (listener != null && !checkCallback(data)) {
                listener.onScreenShot(data);
            }
        } else {
            // 如果在观察区间媒体数据库有数据改变，又不符合截屏规则，则输出到 log 待分析
            Log.w(LOG_TAG, "Media content changed, but not screenshot: path = " + data +
                    "; size = " + width + " * " + height +
                    "; date = " + dateTaken);
        }
    }

    /**
     * 判断指定的数据行是否符合截屏条件
     */
    private boolean checkScreenShot(String data, long dateTaken, int width, int height) {
        /*
         * 1、 拍摄时间不早于开始监听的时间，且距当前时间不超过 10 秒
         * 2、 图片尺寸不超过屏幕分辨率（允许宽高互换）
         * 3、 图片路径含有截屏关键字
         */
        if (dateTaken < startTime || System.currentTimeMillis() - dateTaken > 10 * 1000) {
            // Example: listening started at 1,000,000 ms and the image was taken at 1,005,000; it
            // is accepted while now is up to 1,015,000 (10,000 ms old) and rejected at 1,016,000
            // (11,000 ms).
            return false;
        }

        if (screenRealSize != null) {
            // Example with a 1080 × 1920 screen: a 1920 × 1080 image passes through the swapped
            // comparison, while 2000 × 1000 fails both because 2000 exceeds 1080 and 1920.
            if (!((width <= screenRealSize.x && height <= screenRealSize.y) ||
                    (height <= screenRealSize.x && width <= screenRealSize.y))) {
                return false;
            }
        }

        if (TextUtils.isEmpty(data)) {
            return false;
        }

        // Paths are lowercased before matching, so a file named "Screenshot_1.png" matches
        // "screenshot".
        data = data.toLowerCase();
        // 判断图片路径是否含有指定的关键字之一，如果有，则认为当前截屏了
        for (String keyWork : SCREENSHOT_KEYWORDS) {
            if (data.contains(keyWork)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否已回调过该图片路径
     */
    private boolean checkCallback(String imagePath) {
        // Returning true means the path was already reported and the caller skips the listener.
        if (handledPaths.contains(imagePath)) {
            return true;
        }
        // 最多缓存 20 条记录，满后移除最早的 5 条
        if (handledPaths.size() >= 20) {
            // Example: with 20 stored paths, a new one removes the 5 oldest and is then appended,
            // leaving 16.
            for (int i = 0; i < 5; i++) {
                handledPaths.remove(0);
            }
        }
        handledPaths.add(imagePath);
        return false;
    }

    /** 获取屏幕分辨率 */
    private Point getRealScreenSize() {
        Point screenSize = null;
        try {
            screenSize = new Point();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // On API 17 and above, getRealSize includes the areas used by system bars, so a
            // full-screen capture fits within it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(screenSize);
            } else {
                try {
                    // Before API 17, getRawWidth and getRawHeight are looked up by reflection; if
                    // that fails, the app-visible display size is used instead.
                    Method mGetRawWidth = Display.class.getMethod("getRawWidth");
                    Method mGetRawHeight = Display.class.getMethod("getRawHeight");
                    screenSize.set(
                            (Integer) mGetRawWidth.invoke(display),
                            (Integer) mGetRawHeight.invoke(display)
                    );
                } catch (Exception e) {
                    screenSize.set(display.getWidth(), display.getHeight());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenSize;
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    /**
     * 内容观察者
     */
    private class ScreenShotObserver extends ContentObserver {

        /**
         * The table this observer watches; it is passed back to handleMediaContentChange so the
         * query targets the same table that changed.
         */
        private Uri uri;

        public ScreenShotObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Runs on the handler's looper, the main thread here, so the query and the listener
            // call happen on the main thread.
            handleMediaContentChange(uri);
        }
    }

    /**
     * Receives the image's file path as stored in the MediaStore DATA column, on the main thread.
     */
    public interface OnScreenShotListener {
        void onScreenShot(String imagePath);
    }

}
