/*
 * Callback contract through which an implementer is handed a changed integer index.
 */
package com.calleno.cartoonavtar;

public interface IndexChangeListener {
    public void onIndexChanged(int index);
}
