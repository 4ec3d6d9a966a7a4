// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.source.ExtractorMediaSource, written
// from its callers in this app (ExoPlayer is not served here). It decodes nothing: it reads the
// media's header for its length.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The media file at a URI, read through a data source.
 */
public final class ExtractorMediaSource implements MediaSource {

    /** Hears of load errors (the app gives none). */
    public interface EventListener {
    }

    private final Uri mUri;
    private final DataSource.Factory mDataSourceFactory;

    /**
     * The extractors factory, handler and listener go unused, while the library parses the media
     * with the extractors.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
            Handler eventHandler, EventListener eventListener) {
        mUri = uri;
        mDataSourceFactory = dataSourceFactory;
    }

    /** The length that the MP4 header gives: the duration over the timescale of the movie box's mvhd box. */
    @Override
    public long readDurationMs() throws IOException {
        // Only MP4 is read here, so other containers fail with no movie header.
        try (DataInputStream in = new DataInputStream(mDataSourceFactory.createDataSource().open(mUri))) {
            long end = Long.MAX_VALUE;
            for (long read = 0; read < end; ) {
                long size = in.readInt() & 0xFFFFFFFFL;
                byte[] type = new byte[4];
                in.readFully(type);
                if (size < 8) {
                    throw new IOException("Unsupported box size in " + mUri);
                }
                switch (new String(type, StandardCharsets.US_ASCII)) {
                    case "moov":
                        // its boxes follow
                        read = 0;
                        end = size - 8;
                        break;
                    case "mvhd":
                        int version = in.readUnsignedByte();
                        in.readFully(new byte[3 + (version == 1 ? 16 : 8)]);
                        long timescale = in.readInt() & 0xFFFFFFFFL;
                        long duration = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                        if (timescale == 0) {
                            throw new IOException("No timescale in " + mUri);
                        }
                        return duration * 1000 / timescale;
                    default:
                        for (long left = size - 8; left > 0; ) {
                            long skipped = in.skip(left);
                            if (skipped <= 0) {
                                // fails at the end of the media
                                in.readByte();
                                skipped = 1;
                            }
                            left -= skipped;
                        }
                        read += size;
                        break;
                }
            }
        }
        throw new IOException("No movie header in " + mUri);
    }

    @Override
    public String toString() {
        return "ExtractorMediaSource(" + mUri + ")";
    }
}
