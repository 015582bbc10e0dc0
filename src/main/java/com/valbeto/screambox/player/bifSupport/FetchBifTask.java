/*
 * Downloads a thumbnail index file on a background thread and parses its little-endian header,
 * timestamp/offset table and image bytes into a BaseIndexFrames. The result is then published on
 * the UI thread to PlayerControllerComponent.baseIndexFrames. doInBackground returns null only
 * when the request cannot be set up; read errors yield a partly filled object instead.
 */
package com.valbeto.screambox.player.bifSupport;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valbeto.screambox.player.playerComponent.PlayerControllerComponent;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FetchBifTask extends AsyncTask<String, Void, BaseIndexFrames> {
    private static final String TAG = FetchBifTask.class.getSimpleName();
    private Context context;

    public FetchBifTask(Context cont) {
        super();
        this.context = cont;
    }

    public FetchBifTask() {
        super();
    }

    @Override
    public void onPostExecute(BaseIndexFrames baseIndexFrames) {
        super.onPostExecute(baseIndexFrames);
        Log.d("BIF_PARSE_COMPLETE", "BIF_PARSE_COMPLETE");
        try {
            // A null result makes getCount throw, and the empty catch then leaves the stored value
            // unchanged.
            if (baseIndexFrames.getCount() > 0) {
                PlayerControllerComponent.baseIndexFrames = baseIndexFrames;
            } else {
                PlayerControllerComponent.baseIndexFrames = null;
            }
            PlayerControllerComponent.baseIndexFrames = baseIndexFrames;
        } catch (Throwable throwable) {
        }

    }

    @Override
    public BaseIndexFrames doInBackground(String... param) {
        BaseIndexFrames baseIndexFrames = null;
        OkHttpClient client;
        Request request;
        try {
            // An empty param array throws here, and the catch returns null. Request.Builder.url
            // also throws on a malformed URL.
            final String URL = param[0];
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(URL)
                    .build();

            baseIndexFrames = new BaseIndexFrames();
        } catch (Throwable throwable) {
            return baseIndexFrames;
        }
        try {
            try {
                Response response = client.newCall(request).execute();
                byte[] ba = response.body().bytes();

                ByteBuffer byteBuffer = ByteBuffer.wrap(ba);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN); // little endian
                // The header is read in order: an 8-byte magic, then version, image count and a
                // timestamp multiplier, 20 bytes in all.
                long magic = byteBuffer.getLong();
                int version = byteBuffer.getInt();
                int imgCount = byteBuffer.getInt();
                int misc = byteBuffer.getInt();
                Log.i(TAG, "" + magic + "; " + version + "; " + imgCount + "; " + misc);
                // A zero multiplier would zero every timestamp, so 1000 is used instead.
                if (misc == 0)
                    misc = 1000;


                baseIndexFrames.setCount(imgCount);

                // Eleven more ints (44 bytes) bring the header to 64 bytes, where the table
                // starts.
                for (int i = 0; i < 11; i++) {
                    byteBuffer.getInt();
                }
                // skip remaining header fields

                int currOffs;

                // fill offsets / timestamp
                boolean evenPass = true;
                // Reads count + 1 (timestamp, offset) pairs. i advances only after an offset, so
                // each pass reads both halves of a pair. For example, count 2 reads 3 pairs, and a
                // stored timestamp of 5 with multiplier 1000 becomes 5000.
                for (int i = 0; i <= imgCount; ) {
                    if (evenPass) {
                        int ts = byteBuffer.getInt();
                        baseIndexFrames.getTimestamps().add(ts * misc);
                    } else {
                        currOffs = byteBuffer.getInt();
                        baseIndexFrames.getOffsets().add(currOffs);
                        i++;

                    }
                    evenPass = !evenPass; // toggle pass
                }
                // Image i spans offsets i to i + 1, so count + 1 offsets give count images. Bytes
                // are read from the current position, right after the table, not from the absolute
                // offset. For example, offsets 200, 1200 and 2000 give images of 1000 and 800
                // bytes.
                for (int idx = 0; idx < baseIndexFrames.getOffsets().size() - 1; idx++) {

                    try {
                        // The subtraction is done in long so large offsets cannot wrap. A negative
                        // size, or one larger than the bytes remaining, becomes an underflow.
                        long imgSize = (long) baseIndexFrames.getOffsets().get(idx + 1) - baseIndexFrames.getOffsets().get(idx);
                        if (imgSize < 0 || imgSize > byteBuffer.remaining()) {
                            throw new BufferUnderflowException();
                        }
                        byte[] imgData = new byte[(int) imgSize];
                        byteBuffer.get(imgData);

                        ImageThumb imageThumb = new ImageThumb();
                        imageThumb.setImages(imgData);
                        baseIndexFrames.getImages().add(imageThumb);
                    } catch (BufferUnderflowException ex) {
                        ex.printStackTrace();
                        // The null placeholder keeps images aligned with offsets.
                        baseIndexFrames.getImages().add(null);
                    }
                }
            } catch (Exception err) {
                // A truncated header or table is logged here, and the partly filled object is
                // still returned.
                Log.e(TAG, err.getLocalizedMessage(), err);
            }
        } catch (Throwable throwable) {
        }
        return baseIndexFrames;
    }
}
