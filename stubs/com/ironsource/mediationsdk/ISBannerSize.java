package com.ironsource.mediationsdk;

/** Stand-in for the ironSource SDK's banner size, in dp. */
public class ISBannerSize {
    final int width;
    final int height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
