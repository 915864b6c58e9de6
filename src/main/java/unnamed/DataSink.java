/*
 * Interface for writing tagged byte ranges or raw bytes, then flushing.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

interface DataSink {
    void writeRange(String tag, long offset, long byteCount);

    void flush();

    void writeBytes(ByteArrayOutputStream byteArrayOutputStream);
}
