/*
 * Stand-in for the music service's native audio decoder, the native library NativePlayerImpl
 * calls (cGetAudio), which can't be had here. It does no real decoding: it reads the buffer file
 * the data source downloads into and passes the stream after its header (the one
 * DefaultHeaderBuilder makes: bytes 10, 11, 12, then the length byte) on as 16-bit stereo 44.1 kHz
 * PCM, as far as the file holds it.
 */
package com.garlemex.sdk.player.impl;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.WeakHashMap;

final class NativeDecoder {
    private static final int FRAME_SIZE = 4;
    private static final int BYTES_PER_SECOND = 44100 * FRAME_SIZE;

    /** The stream each player decodes. */
    private static final Map<NativePlayerImpl, Stream> streams = new WeakHashMap<NativePlayerImpl, Stream>();

    private static final class Stream {
        final long handle;
        RandomAccessFile file;
        int headerLength = -1;
        long offset;
        long seekFrames;

        Stream(long handle) {
            this.handle = handle;
        }
    }

    private NativeDecoder() {
    }

    /**
     * Hands the next chunk of the player's stream (at most interval seconds) to
     * player.onAudioDecoded. Returns the bytes handed on, 0 if the file holds no more yet, -1 at the
     * end of the stream (or when handle is no longer the player's stream), -2 if the header isn't
     * one the SDK writes.
     */
    static int cGetAudio(NativePlayerImpl player, long handle, int interval) {
        if (handle == -1 || handle != player.streamHandle) {
            return -1;
        }
        Stream stream = stream(player, handle);
        byte[] data;
        synchronized (stream) {
            try {
                if (stream.file == null) {
                    File file = new File(player.bufferPath);
                    if (!file.exists()) {
                        return 0;
                    }
                    stream.file = new RandomAccessFile(file, "r");
                }
                long available = stream.file.length();
                if (stream.headerLength < 0) {
                    int headerLength = headerLength(stream.file);
                    if (headerLength == 0) {
                        return 0;
                    } else if (headerLength < 0) {
                        return -2;
                    }
                    stream.headerLength = headerLength;
                    stream.offset = headerLength + stream.seekFrames * FRAME_SIZE;
                }
                long end = player.streamLength;
                if (end > 0) {
                    available = Math.min(available, end);
                }
                long size = Math.min(available - stream.offset, (long) interval * BYTES_PER_SECOND);
                size -= size % FRAME_SIZE;
                if (size <= 0) {
                    return end > 0 && end - stream.offset < FRAME_SIZE ? -1 : 0;
                }
                data = new byte[(int) size];
                stream.file.seek(stream.offset);
                stream.file.readFully(data);
                stream.offset += size;
            } catch (IOException e) {
                return -1;
            }
        }
        player.onAudioDecoded(data, data.length);
        return data.length;
    }

    /** Moves the player's stream to a position in frames. */
    static void cSeek(NativePlayerImpl player, long frames) {
        Stream stream = stream(player, player.streamHandle);
        synchronized (stream) {
            stream.seekFrames = frames;
            if (stream.headerLength >= 0) {
                stream.offset = stream.headerLength + frames * FRAME_SIZE;
            }
        }
    }

    /** Closes the player's stream. */
    static void cClose(NativePlayerImpl player) {
        Stream stream;
        synchronized (streams) {
            stream = streams.remove(player);
        }
        close(stream);
    }

    /**
     * Duration in ms of a stream whose buffer file will hold length bytes; 0 while the header
     * isn't in the file.
     */
    static long cGetDuration(String bufferPath, long length) {
        try {
            RandomAccessFile file = new RandomAccessFile(bufferPath, "r");
            try {
                int headerLength = headerLength(file);
                return headerLength <= 0 ? 0 : (length - headerLength) * 1000 / BYTES_PER_SECOND;
            } finally {
                file.close();
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Stream stream(NativePlayerImpl player, long handle) {
        synchronized (streams) {
            Stream stream = streams.get(player);
            if (stream == null || stream.handle != handle) {
                close(stream);
                stream = new Stream(handle);
                streams.put(player, stream);
            }
            return stream;
        }
    }

    private static void close(Stream stream) {
        if (stream != null) {
            synchronized (stream) {
                if (stream.file != null) {
                    try {
                        stream.file.close();
                    } catch (IOException e) {
                        // closed anyway
                    }
                    stream.file = null;
                }
            }
        }
    }

    /** Length of the header at the start of the file, 0 if not there yet, -1 if not a header. */
    private static int headerLength(RandomAccessFile file) throws IOException {
        if (file.length() < 4) {
            return 0;
        }
        byte[] header = new byte[4];
        file.seek(0);
        file.readFully(header);
        if (header[0] != 10 || header[1] != 11 || header[2] != 12) {
            return -1;
        }
        // The length byte holds the ciphertext's length plus 10; four bytes precede the ciphertext.
        return (header[3] & 0xff) - 10 + 4;
    }
}
