/*
 * Asks each parser in the list, in order, for an image's orientation or type and returns the first
 * answer that is not the "unknown" value, which is -1 for orientation and UNKNOWN for type. The
 * stream overloads need mark/reset, so a stream without it is first wrapped in a
 * RecyclableBufferedInputStream backed by the pool. The stream is marked with a 5242880-byte (5 ×
 * 1024 × 1024) read limit and reset after every parser, so each parser starts at the same byte. A
 * null input or an empty list yields the unknown value.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

public abstract class ImageHeaderParserHelpers {
    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool pool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        if (!inputStream.markSupported()) {
            // The wrapper supplies mark/reset. Every later read and reset in this method goes
            // through the wrapper, not the caller's stream.
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        // A parser that reads more than this many bytes past the mark can make the following reset
        // fail with an IOException.
        inputStream.mark(5242880);
        for (ImageHeaderParser imageHeaderParser : list) {
            int orientation;
            try {
                orientation = imageHeaderParser.getOrientation(inputStream, pool);
            } catch (Throwable t) {
                // Rewind before rethrowing, so a failing parser still leaves the stream at the
                // marked position.
                inputStream.reset();
                throw t;
            }
            if (orientation != -1) {
                // Rewind before returning, so the caller can read the image from the marked
                // position after detection.
                inputStream.reset();
                return orientation;
            }
            // Rewind so the next parser sees the same header bytes that this one saw.
            inputStream.reset();
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool pool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        inputStream.mark(5242880);
        for (ImageHeaderParser imageHeaderParser : list) {
            ImageHeaderParser.ImageType type;
            try {
                type = imageHeaderParser.getType(inputStream);
            } catch (Throwable t) {
                inputStream.reset();
                throw t;
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                inputStream.reset();
                return type;
            }
            inputStream.reset();
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * ByteBuffer variant of getType: it uses the same first-non-UNKNOWN rule, but nothing is rewound
     * between parsers.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        Iterator<ImageHeaderParser> it = list.iterator();
        while (it.hasNext()) {
            // Each parser gets the same buffer object, so any position change one parser makes is
            // seen by the next.
            ImageHeaderParser.ImageType type = it.next().getType(byteBuffer);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
