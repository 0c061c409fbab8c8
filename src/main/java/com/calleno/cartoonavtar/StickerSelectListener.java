/*
 * Callback contract through which StickerActivity receives the index of a picked sticker.
 */
package com.calleno.cartoonavtar;

public interface StickerSelectListener {
    public void onStickerSelected(int index);
}
