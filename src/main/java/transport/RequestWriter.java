package transport;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 请求体的输出流，并统计写出的字节数
 */
public class RequestWriter {
    private final Counter counter;

    public RequestWriter(OutputStream out) {
        this.counter = new Counter(out);
    }

    public OutputStream getOutput() {
        return counter;
    }

    public Counter getCounter() {
        return counter;
    }

    public void flush() throws IOException {
        counter.flush();
    }

    public static class Counter extends FilterOutputStream {
        private long count;

        Counter(OutputStream out) {
            super(out);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            count++;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            count += len;
        }

        public long getCount() {
            return count;
        }
    }
}
