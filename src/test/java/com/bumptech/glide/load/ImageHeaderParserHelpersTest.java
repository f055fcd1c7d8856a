/*
 * Checks that Glide's header helpers report an image's type and EXIF orientation and leave the
 * stream readable from its first byte afterwards. It also checks a stream that refuses mark and
 * reset, and a null stream. Each helper call gets the same one-parser list and array pool.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageHeaderParserHelpersTest {

    /**
     * Header bytes the parser reports as PNG; 0x89 is the first byte, which the test reads back
     * after parsing.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
    /** A JPEG whose EXIF block holds one entry: orientation 6 (rotate 90). */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34,
        'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
        0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};

    /**
     * A single default parser is enough, since the helpers go through the list until one parser
     * gives an answer.
     */
    private final List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
    private final LruArrayPool pool = new LruArrayPool();

    @Test
    public void reportsTypeAndOrientationAndRewindsTheStream() throws Exception {
        InputStream png = new ByteArrayInputStream(PNG);
        assertEquals(ImageType.PNG, ImageHeaderParserHelpers.getType(parsers, png, pool));
        // Reading 0x89 here shows that getType rewound the stream to its start and did not leave
        // it past the header.
        assertEquals(0x89, png.read());

        InputStream jpeg = new ByteArrayInputStream(JPEG);
        assertEquals(6, ImageHeaderParserHelpers.getOrientation(parsers, jpeg, pool));
        // The same rewind check after getOrientation, with 0xFF, the JPEG's first byte.
        assertEquals(0xFF, jpeg.read());

        // A stream whose mark does nothing and whose reset throws. getType must still report JPEG,
        // so the helper cannot count on this stream's own reset to go back over the header.
        InputStream noMark = new FilterInputStream(new ByteArrayInputStream(JPEG)) {
            @Override
            public boolean markSupported() {
                return false;
            }

            @Override
            public void mark(int limit) {
            }

            @Override
            public void reset() throws IOException {
                throw new IOException("mark/reset not supported");
            }
        };
        assertEquals(ImageType.JPEG, ImageHeaderParserHelpers.getType(parsers, noMark, pool));
        // A null stream gives -1, the "no orientation" answer, and does not throw.
        assertEquals(-1, ImageHeaderParserHelpers.getOrientation(parsers, null, pool));
    }
}
