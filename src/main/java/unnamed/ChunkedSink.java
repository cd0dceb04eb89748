/*
 * Frames each write as one chunk of HTTP/1.1 chunked transfer coding on the codec's buffered sink:
 * the size in hex, CRLF, the bytes, then CRLF. close writes the zero-size terminating chunk,
 * flushes, detaches the shared timeout and sets the codec state to 3. After that, write throws and
 * flush does nothing.
 */
package unnamed;

public final class ChunkedSink implements OutputSink {
    public boolean closed;
    public final HttpStreamCodec connection;
    public final DelegatingTimeout sinkTimeout;

    public ChunkedSink(HttpStreamCodec codec) {
        this.connection = codec;
        this.sinkTimeout = new DelegatingTimeout(((BufferedOutput) codec.streams.sink).delegate.timeout());
    }

    @Override
    public final void write(long j, DataBuffer source) {
        if (this.closed) {
            Checks.illegalState("closed");
        } else if (j != 0) {
            HttpStreamCodec codec = this.connection;
            BufferedOutput output = (BufferedOutput) codec.streams.sink;
            if (!output.closed) {
                // For 26 bytes the header is "1a" and CRLF, followed by exactly 26 bytes taken
                // from source and a closing CRLF.
                output.buffer.writeHex(j);
                output.emitComplete();
                output.writeText("\r\n");
                output.write(j, source);
                output.writeText("\r\n");
            } else {
                Checks.illegalState("closed");
            }
        }
    }

    @Override
    public final IoTimeout timeout() {
        return this.sinkTimeout;
    }

    @Override
    public final synchronized void close() {
        // Repeated close calls write the terminator and detach the timeout only once.
        if (!this.closed) {
            this.closed = true;
            ((BufferedOutput) this.connection.streams.sink).writeText("0\r\n\r\n");
            ((BufferedOutput) this.connection.streams.sink).flush();
            // Detach the wrapped timeout and clear its deadline and timeout
            DelegatingTimeout timeout = this.sinkTimeout;
            IoTimeout delegate = timeout.delegate;
            timeout.delegate = IoTimeout.NONE;
            delegate.clearDeadline();
            delegate.clearTimeout();
            this.connection.state = 3;
        }
    }

    @Override
    public final synchronized void flush() {
        if (!this.closed) {
            ((BufferedOutput) this.connection.streams.sink).flush();
        }
    }
}
