/*
 * Stand-in for the PagedDragDropGrid library (not served by any registry): told when the grid
 * shows another page.
 */
package ca.laplanete.mobile.pageddragdropgrid;

public interface OnPageChangedListener {
	public void onPageChanged(PagedDragDropGrid sender, int newPageNumber);
}
