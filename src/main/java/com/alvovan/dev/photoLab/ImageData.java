package com.alvovan.dev.photoLab;

/**
 * One album of the albums screen: its bucket, its name and the image that stands for it.
 */
public class ImageData {
    public String albumId;
    public String albumName;
    public String imageId;
    public String path;

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
