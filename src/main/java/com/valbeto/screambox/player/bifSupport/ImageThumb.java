package com.valbeto.screambox.player.bifSupport;

/**
 * One thumbnail of a BIF index: the raw bytes of the image (a JPEG in a BIF file), as FetchBifTask
 * cut them out of the file.
 */
public class ImageThumb {
    private byte[] images;

    public byte[] getImages() {
        return images;
    }

    public void setImages(byte[] images) {
        this.images = images;
    }
}
