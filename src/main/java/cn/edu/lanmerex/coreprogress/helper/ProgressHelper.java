package cn.edu.lanmerex.coreprogress.helper;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import cn.edu.lanmerex.coreprogress.listener.impl.UIProgressRequestListener;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Upload progress: wraps a request body so that every write reports the bytes written so far.
 */
public class ProgressHelper {

    public static RequestBody addProgressRequestListener(RequestBody requestBody, UIProgressRequestListener listener) {
        return new ProgressRequestBody(requestBody, listener);
    }

    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody requestBody;
        private final UIProgressRequestListener listener;

        ProgressRequestBody(RequestBody requestBody, UIProgressRequestListener listener) {
            this.requestBody = requestBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long contentLength = contentLength();
            BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                private long bytesWritten;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    bytesWritten += byteCount;
                    listener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            });
            requestBody.writeTo(countingSink);
            countingSink.flush();
        }
    }
}
