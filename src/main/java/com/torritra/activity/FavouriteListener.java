package com.torritra.activity;

/**
 * The favourites screen, told by its adapter when the rows are on screen so that its loader can go.
 */
public interface FavouriteListener {
    void hideProgressBar();
}
