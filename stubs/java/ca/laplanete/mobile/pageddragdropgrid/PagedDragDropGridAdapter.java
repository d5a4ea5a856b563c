/*
 * Stand-in for the PagedDragDropGrid library (not served by any registry): supplies the pages,
 * the items of each page and the grid's columns and rows.
 */
package ca.laplanete.mobile.pageddragdropgrid;

import android.view.View;

public interface PagedDragDropGridAdapter {
	public int pageCount();

	public int itemCountInPage(int page);

	public View view(int page, int index);

	public int columnCount();

	public int rowCount();
}
