package cn.valvovik.common.http.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Download progress for an OkHttp client: addProgress wraps every response body so that reading it
 * reports to the handler set by setProgressHandler.
 */
public class ProgressHelper {

    private static DownloadProgressHandler m_handler;

    public static void setProgressHandler(DownloadProgressHandler handler) {
        m_handler = handler;
    }

    public static OkHttpClient.Builder addProgress(OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder().body(new ProgressResponseBody(response.body(), m_handler)).build();
            }
        });
        return builder;
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody m_body;
        private final DownloadProgressHandler m_progressHandler;
        private BufferedSource m_source;

        ProgressResponseBody(ResponseBody body, DownloadProgressHandler handler) {
            m_body = body;
            m_progressHandler = handler;
        }

        @Override
        public MediaType contentType() {
            return m_body.contentType();
        }

        @Override
        public long contentLength() {
            return m_body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (m_source == null) {
                m_source = Okio.buffer(wrap(m_body.source()));
            }
            return m_source;
        }

        private Source wrap(Source source) {
            return new ForwardingSource(source) {
                long m_ulRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long ulRead = super.read(sink, byteCount);
                    m_ulRead += ulRead != -1 ? ulRead : 0;
                    if (m_progressHandler != null) {
                        m_progressHandler.post(m_ulRead, contentLength(), ulRead == -1);
                    }
                    return ulRead;
                }
            };
        }
    }
}
