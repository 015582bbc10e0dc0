/*
 * Mutable holder for a parsed thumbnail index: the header's image count, each entry's timestamp
 * and byte offset, and the image blobs. FetchBifTask fills the lists in place through the getters,
 * so they must stay mutable.
 */
package com.valbeto.screambox.player.bifSupport;

import java.util.ArrayList;
import java.util.List;

public class BaseIndexFrames {
    /**
     * Taken from the header. A full parse leaves count + 1 timestamps and offsets, and count
     * images.
     */
    private int count;


    private List<Integer> offsets = new ArrayList<>();
    /**
     * Index-aligned with offsets. A slot is null when that image's bytes could not be read.
     */
    private List<ImageThumb> images = new ArrayList<>();
    private List<Integer> timestamps = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public List<Integer> getOffsets() {
        return offsets;
    }

    public void setOffsets(List<Integer> offsets) {
        this.offsets = offsets;
    }

    public List<ImageThumb> getImages() {
        return images;
    }

    public void setImages(List<ImageThumb> images) {
        this.images = images;
    }

    public List<Integer> getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(List<Integer> timestamps) {
        this.timestamps = timestamps;
    }

    @Override
    public String toString() {
        return "BaseIndexFrames{" +
                "count=" + count +
                ",\n timestamps=" + timestamps +
                ",\n offsets=" + offsets +
                ",\n images=" + images +
                '}';
    }
}
