/*
 * Supplies GalleryGridView with column count, thumbnail size, cell ratio and media field, and
 * receives its load-more and selection calls.
 */
package com.zenravel.core.ui.view.module.gallery;

public interface GalleryDataSource {
	   int getThumbnailWidth();
	   int getThumbnailHeight();
	   int getImageWidth();
	   int getImageHeight();
	   int getMediaFieldId();
	   double getRatio();
	   void callNextMobyts();
	   void selectMobyt(String uid, int position);
	   int  getNumberOfColumns();
}
