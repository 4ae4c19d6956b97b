package cn.valvovik.common.http.progress;

import android.os.Handler;
import android.os.Looper;

/**
 * Hears a download's progress on the main thread: bytes read so far, the whole length (-1 when the
 * server does not say) and whether it is done.
 */
public abstract class DownloadProgressHandler {

    private final Handler m_handler = new Handler(Looper.getMainLooper());

    protected abstract void onProgress(long ulBytesRead, long ulContentLength, boolean bDone);

    void post(final long ulBytesRead, final long ulContentLength, final boolean bDone) {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                onProgress(ulBytesRead, ulContentLength, bDone);
            }
        });
    }
}
