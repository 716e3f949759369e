/*
 * Splits a result set into numbered pages and renders navigation text for them. Callers either
 * hand over a List, which getPagenatingElements slices, or give counts for paging done elsewhere
 * through the five-int overload. Either path sets the start and end bounds, the result size and
 * the page count, which the navigator methods read afterwards, so one of them must run first. The
 * flag field decides whether getAllRecordsCount counts the list or returns the stored total, and
 * Next links depend on it.
 */
package com.brisano.pagenating;

import java.util.List;

/**
 * Pages results for jsps, e.g. a result of 2200 records is displayed as 1-20, 21-40 etc.
 */
public class pageNating{

	/**
	 * Offset added to each page's start position; the default constructor passes 0, replacing this
	 * initializer.
	 */
	private int fromIndex=1;
	private int perPage=20;
	private int pageIndex=1;

	private int startIndex=1;
	/**
	 * Field initializers run in order, so this takes perPage's initial 20, not a value passed to a
	 * constructor.
	 */
	private int endIndex=perPage;
	private long no_of_pages=1;
	/**
	 * Number of page-number links shown in one navigator block.
	 */
	private int no_of_pageindexs=10;

	private String link="";
	private int resultsize=0;
	/**
	 * True while the count comes from the held list; the DB-level overload sets it false and
	 * nothing here sets it back.
	 */
	private boolean flag=true;
	private int totalresultsize=0;

	private Object list=null;
	private List result=null;

	public pageNating(){
		this(0,1,20,null);
	}

	public pageNating(int fromIndex,int pageIndex, int perPage, Object list){
		
		this.fromIndex=fromIndex;
		this.pageIndex=pageIndex;
		this.perPage=perPage;
		this.list=list;
		
		
	}

	public void setResultSize(int resultsize){
		this.resultsize=resultsize;
	}

	public int getResultSize(){
		return resultsize;
	}

	public void setTotalResultSize(int totalresultsize){
		this.totalresultsize=totalresultsize;
	}

	public int getTotalResultSize(){
		return totalresultsize;
	}

	public void setNo_Of_PageIndex(int no_of_pageindexs){
		this.no_of_pageindexs=no_of_pageindexs;
	}

	public int getNo_Of_PageIndex(){
		return no_of_pageindexs;
	}

	public void setNo_Of_Pages(long no_of_pages){
		this.no_of_pages=no_of_pages;
	}

	public long getNo_Of_Pages(){
		return no_of_pages;
	}

	public void setLink(String link){
		this.link=link;
	}

	public String getLink(){
		return link;
	}

	public void setStartIndex(int startIndex){
		this.startIndex=startIndex;
	}
	public int getStartIndex(){
		return startIndex;
	}

	public void setEndIndex(int endIndex){
		this.endIndex=endIndex;
	}
	public int getEndIndex(){
		return endIndex;
	}

	public void setFromIndex(int fromIndex){
		this.fromIndex=fromIndex;
	}
	public int getFromIndex(){
		return fromIndex;
	}

	public void setPageIndex(int pageIndex){
		this.pageIndex=pageIndex;
	}
	public int getPageIndex(){
		return pageIndex;
	}

	public void setPerPage(int perPage){
		this.perPage=perPage;
	}
	public int getPerPage(){
		return perPage;
	}

	public void setObject(Object list){
		this.list=list;
	}
	public Object getObject(){
		return list;
	}

	public List getResultPageObject(){
		return result;
	}

	/**
	 * Stays on the last page: pageIndex 3 with 3 pages returns 3.
	 */
	public int getNextPageIndex(){
		if(no_of_pages>pageIndex)
			return (pageIndex+1);
		else
			return pageIndex;
	}
	public int getPreviousPageIndex(){
		if(pageIndex>1)
			return getPageIndex()-1;
		else
			return this.pageIndex;
	}

	public int getResultRecordsCount(){
		return result==null?0:result.size();
	}

	/**
	 * With flag true, a null or non-List object counts as 0.
	 */
	public int getAllRecordsCount(){
		if(flag){
			int i=0;
			if(list!=null)
				if(list instanceof List){
					i=((List)list).size();
				}
			return i;
		}
		return totalresultsize;
	}

	/** 
	* Main method for Page Nating
	* @ param fromIndex of type int.
	* @ param pageIndex of type int.
	* @ param perPage of type int
	* @ param list of type Object which needs to be paged. 
	* @ return the elements of the requested page as a List.
	* @ throws pageNatingException. 
	*/
	public List getPagenatingElements(int fromIndex,int pageIndex, int perPage, Object list) throws pageNatingException{
		
		this.fromIndex=fromIndex;
		this.pageIndex=pageIndex;		
		this.perPage=perPage;
		this.list=list;
		
		return getPagenatingElements();
	
	}

	/**
	 * Example: 45 items, pageIndex 3, perPage 20, fromIndex 0 give bounds 40 and 45, so subList
	 * returns the 5 last items as a view backed by the given list, and the page count becomes 3.
	 */
	public List getPagenatingElements() throws pageNatingException{
		if(list instanceof List){
				List aList=(List)list;
				this.totalresultsize=aList.size();
				setBounds();
				this.result=aList.subList(getStartIndex(),getEndIndex());
				setResultSize(result.size());
				setPagesCount();
		}else{
			throw new objectNotSupportedException();
		}
		return result;
	}

	/**
	 * This method can be called when paging should be done at the DB level and
	 * doesnt need List object to be paged
	 * @param fromIndex
	 * @param pageIndex
	 * @param perPage
	 * @param totalresultsize
	 * @param resultsize
	 */
	public void getPagenatingElements(int fromIndex,int pageIndex,int perPage,int totalresultsize,int resultsize) throws pageNatingException {
		this.fromIndex=fromIndex;
		this.pageIndex=pageIndex;		
		this.perPage=perPage;
		this.totalresultsize=totalresultsize;
		this.resultsize=resultsize;
		// The caller's resultsize is stored as given, and result stays whatever it was, so
		// getResultPageObject does not reflect this call.
		flag=false;
		setBounds();
		setPagesCount();
	}




	/**
	 * Ceiling division: 45 records at 20 per page give 2 with remainder 5, so 3 pages; 40 give
	 * exactly 2; 0 give 0. perPage must be non-zero.
	 */
	public void setPagesCount()throws pageNatingException{
		long a=0;
		if(getTotalResultSize()%perPage==0)
			a=(getTotalResultSize()/perPage);
		else
			a=(getTotalResultSize()/perPage)+1;
		setNo_Of_Pages(a);
	}
	
	/**
		* @ throws pageNatingException when start and end index are equal
		*         or either of them is less than 0.
		*/
	private void setBounds()throws pageNatingException{
		// ei is the zero-based start, and ti is the exclusive end suited to List.subList.
		int ei=(pageIndex-1)*perPage+fromIndex;
		int ti=(pageIndex-1)*perPage+perPage;
		// Both are capped at the total, so a page past the end (page 4 of 45 at 20 per page gives
		// 60 and 80, both capped to 45) or an empty list ends with equal bounds and throws below.
		if(ei>getTotalResultSize())
			ei=getTotalResultSize();
		if(ti>getTotalResultSize())
			ti=getTotalResultSize();
		if(ti==ei || ti<0 || ei<0)
			throw new pageNatingException(ei,ti);
		setStartIndex(ei);
		setEndIndex(ti);
	}

	/**
	 * Shows one-based positions such as "41 - 45", then Previous and Next, each a link only when
	 * such a page exists; "&.pageIndex=" is appended straight after link.
	 */
	public String pageNavigator(){
		StringBuffer buffer=new StringBuffer("");
		if(getResultSize()>0){
			String prev="Previous";
			String next="Next";
			if(pageIndex>1){
				prev="<a href='"+getLink()+"&.pageIndex="+getPreviousPageIndex()+"'>"+prev+"</a>";
			}
			if(pageIndex<no_of_pages){
				next="<a href='"+getLink()+"&.pageIndex="+getNextPageIndex()+"'>"+next+"</a>";
			}
			
			buffer.append((getStartIndex()+1)+" - "+getEndIndex());
			buffer.append(" | "+prev+" | "+next);
		}
		return buffer.toString();
	}
	// returns 1- 25
	public String showRecordPosition(){
		StringBuffer buffer=new StringBuffer("");
		if(getResultSize()>0){
			
			buffer.append((getStartIndex()+1)+" - "+getEndIndex());
			
		}
		return buffer.toString();
	}

	/**
	 * Lists page numbers from i to n, stopping at no_of_pages and bracketing the current page.
	 */
	public String pageNavigatorWithPageIndexs(int i,int n){
		if(getResultSize()<=0){
			return "";
		}

		StringBuffer buffer=new StringBuffer();

		if(pageIndex>1){
			buffer.append("  <a href='"+getLink()+"&.pageIndex="+getPreviousPageIndex()+"'>Previous</a> | ");
		}else{
			buffer.append("  Previous | ");
		}
		for(int k=i;k<=n && k<=no_of_pages;k++){
			String text=""+k;
			if(k==pageIndex){
				text="["+k+"]";
			}
			buffer.append("  <a href='"+getLink()+"&.pageIndex="+k+"'>"+text+"</a>");
		}
		// Next is judged from the record count, not no_of_pages, so with flag false it relies on
		// the total passed to the DB-level overload.
		if((pageIndex*perPage)<getAllRecordsCount()){
		buffer.append("  | <a href='"+getLink()+"&.pageIndex="+getNextPageIndex()+"'>Next</a>");
		}else buffer.append("  | \tNext");
		return buffer.toString();
	}

	public String pageNavigatorWithPageIndexs(){


		if(getResultSize()<=0){
			return "";
		}

		int i=0,n=0;
		// Picks the block holding the current page: with 10 per block, pages 1 to 10 give i=0
		// (links 1 to 10), and page 11 gives i=10 (links 11 to 20).
		if((pageIndex%no_of_pageindexs)==0){
			i=((pageIndex/no_of_pageindexs)-1)*no_of_pageindexs;
		}else{
			i=(pageIndex/no_of_pageindexs)*no_of_pageindexs;
		}
		n=no_of_pageindexs;
		
		StringBuffer buffer=new StringBuffer();

		buffer.append(pageNavigatorWithPageIndexs(i+1,i+n));

		return buffer.toString();
	
	}

	/**
	 * This method is same as pageNavigatorWithPageIndexs() except the links are
	 * spans whose onclick calls makeRequest with the page link and the given id.
	 * 
	 */
	public String getPageNavigatorWithPageIndexs(String id)
	{
		if(getResultSize()<=0){
			return "";
		}
		
		int i=0,n=0;
		// Same block arithmetic as pageNavigatorWithPageIndexs().
		if((pageIndex%no_of_pageindexs)==0){
			i=((pageIndex/no_of_pageindexs)-1)*no_of_pageindexs;
		}else{
			i=(pageIndex/no_of_pageindexs)*no_of_pageindexs;
		}
		n=no_of_pageindexs;
		
		StringBuffer buffer=new StringBuffer();

		buffer.append(getPageNavigatorWithPageIndexs(i+1, i+n, id));
		return buffer.toString();
	}
	
	/**
	 * Same layout as pageNavigatorWithPageIndexs(int,int), but each link is a span whose onclick
	 * passes the page URL and id to makeRequest.
	 */
	public String getPageNavigatorWithPageIndexs(int i,int n,String id)
	{
		if(getResultSize()<=0){
			return "";
		}
		
		StringBuffer buffer=new StringBuffer();

		if(pageIndex>1){
			buffer.append("<span style=\"cursor: pointer; text-decoration: underline\" onclick=\"makeRequest('"+getLink()+"&.pageIndex="+getPreviousPageIndex()+"','"+id+"')\">Previous</span> | ");
		
		}else{
			buffer.append("  Previous | ");
		}
		for(int k=i;k<=n && k<=no_of_pages;k++){
			String text=""+k;
			if(k==pageIndex){
				text="["+k+"]";
			}
			buffer.append("  <span style=\"cursor: pointer; text-decoration: underline\" onclick=\"makeRequest('"+getLink()+"&.pageIndex="+k+"','"+id+"')\">"+text+"</span>");
			}
		if((pageIndex*perPage)<getAllRecordsCount()){
			buffer.append("  | <span style=\"cursor: pointer; text-decoration: underline\" onclick=\"makeRequest('"+getLink()+"&.pageIndex="+getNextPageIndex()+"','"+id+"')\">Next</span>");
		}
		else
		{
		 buffer.append("  | \tNext");
		}
	
		return buffer.toString();
	}

}
