package cn.edu.lanmerex.coreprogress.listener.impl;

import android.os.Handler;
import android.os.Looper;

/**
 * Request body progress: each count of written bytes is handed to onUIRequestProgress on the
 * main thread.
 */
public abstract class UIProgressRequestListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Called by the request body on the thread that writes it.
     */
    public void onRequestProgress(final long bytesWrite, final long contentLength, final boolean done) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onUIRequestProgress(bytesWrite, contentLength, done);
            }
        });
    }

    /**
     * UI线程回调
     * @param bytesWrite 已写入的字节数
     * @param contentLength 总字节数
     * @param done 是否写完
     */
    public abstract void onUIRequestProgress(long bytesWrite, long contentLength, boolean done);
}
