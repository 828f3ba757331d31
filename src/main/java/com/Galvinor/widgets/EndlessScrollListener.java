package com.Galvinor.widgets;

import android.widget.AbsListView;

import com.Galvinor.utils.Config;

/**
 * Calls onLoadMore when the user nears the end of a page-aligned list.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener
{

	private int visibleThreshold = 0; 
	private int currentPage = 0; 
	private int previousTotalItemCount = 0; 
	/**
	 * Starts true, so the first rise in item count counts as a finished page load.
	 */
	private boolean loading = true; 
	private int startingPageIndex = 0;
	private int itemsPerPage = 0;
	
	public EndlessScrollListener() { }
	
	public EndlessScrollListener(int visibleThreshold, int itemsPerPage) 
	{
		this.visibleThreshold = visibleThreshold;
		this.itemsPerPage = itemsPerPage;
	}
	
	public EndlessScrollListener(int visibleThreshold, int itemsPerPage, int startPage)
	{
		this.visibleThreshold = visibleThreshold;
		this.itemsPerPage = itemsPerPage;
		this.startingPageIndex = startPage;
		this.currentPage = startPage;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		Config.log("firstVisibleItem = " + firstVisibleItem);
		Config.log("visibleItemCount = " + visibleItemCount);
		Config.log("totalItemCount = " + totalItemCount);
		Config.log("previousTotalItemCount = " + previousTotalItemCount);
		Config.log("loading = " + loading);
		
		
		// A shrinking list resets the baseline and the paging. With zero items, the next growth
		// counts as a page load.
		if (totalItemCount < previousTotalItemCount) 
		{
			this.currentPage = this.startingPageIndex;
			this.previousTotalItemCount = totalItemCount;
			if (totalItemCount == 0) 
			{ 
				this.loading = true; 
			}
		}

		// Growth ends the pending load and moves currentPage on by one.
		if (loading && (totalItemCount > previousTotalItemCount)) 
		{
			loading = false;
			previousTotalItemCount = totalItemCount;
			this.currentPage++;
		}
		Config.log("TOTAL = " + (this.itemsPerPage * (this.currentPage - this.startingPageIndex)));
		Config.log("CURRENT = " + (firstVisibleItem + visibleItemCount));
		Config.log("PAGE = " + this.currentPage);

		// Fires only when the visible rows end exactly at itemsPerPage times the pages loaded
		// since the starting page. With 20 per page and one page loaded, first plus visible must
		// be 20. loading then blocks repeats until the count grows.
		if (!loading && (totalItemCount - visibleItemCount)<=(firstVisibleItem + visibleThreshold)&&(this.itemsPerPage * (this.currentPage - this.startingPageIndex)) == (firstVisibleItem + visibleItemCount)) 
		{
			onLoadMore(currentPage, totalItemCount);
			loading = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{}

	public abstract void onLoadMore(int page, int totalItemsCount);
	
}
