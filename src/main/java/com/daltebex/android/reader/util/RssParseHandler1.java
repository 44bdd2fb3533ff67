package com.daltebex.android.reader.util;

import android.text.Html;
import android.util.Log;

import com.daltebex.android.reader.data.RssItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//SAX handler collecting the entries of an Atom feed.

public class RssParseHandler1 extends DefaultHandler {
	
	//hashmap create
	 ArrayList<HashMap<String, String>> rssItemList = new ArrayList<HashMap<String, String>>();
	
    // List of RssItem objects representing the feed entries
    private List<RssItem> rssItems;
    
    private List<String>rssdate;
    
    private List<String>rssdesc;
    
    private List<String>rsslink;
    private List<String>rssImage;
    
    // RssItem object - created when an entry in RSS is found
    private RssItem currentItem; 
    private String currentDate;
    private String currentDesc;
    private String currentImage;
    private String currentlink;
    private boolean parsingTitle;
    private boolean parsingDate;
    private boolean parsingDesc;
    private boolean parsingLink;
    private boolean parsingImage;
    
    // number of entries parsed so far
    int i;
    
    /**
     * All per-entry lists start empty here and grow together in endElement.
     */
    public RssParseHandler1() {
		rssItems = new ArrayList<RssItem>();
		rssdate=new ArrayList<String>();
		rssdesc=new ArrayList<String>();
		rsslink=new ArrayList<String>();
		rssImage=new ArrayList<String>();
	}
    
    public List<RssItem> getItems() {
        return rssItems;
    }
    /**
     * Pairs the lists by index in the same way as RssParseHandler. Maps go to the rssItemList
     * field, so repeated calls append them again.
     */
    public ArrayList<HashMap<String, String>> getRss() {
    	
    	Log.i("list>>>",""+rssItemList.size());
    	Log.i("list rssItems>>>",""+rssItems.size());
    	Log.i("list rssdesc>>>",""+rssdesc.size());
    	Log.i("list rssdate>>>",""+rssdate.size());
    	
        for(int i=0; i<rssItems.size(); i++) {
        	
		HashMap<String, String> map = new HashMap<String, String>();
			
		
		map.put("title",String.valueOf(rssItems.get(i)));
		
	
		map.put("description",""+Html.fromHtml(rssdesc.get(i)));
		
		
		map.put("link",""+rsslink.get(i));
		
		map.put("image",""+rssImage.get(i));
		
		
		Log.i("list link>>>"+i,""+rsslink.get(i));
		Log.i("image link>>>"+i,""+rssImage.get(i));
						 
		String dateTimeString = rssdate.get(i);			
		// endElement stores "" rather than null, and "" fails to parse. So entries with a missing
		// or unparsable date get no "pubDate" or "date" key.
		if (dateTimeString != null){						
			
			try {
				// Expects date, 'T', time and an offset: Z, +01:00, or +0100 as the pattern reads it.
				// Text that does not fit throws ParseException, handled below.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				long timeStamp = sdf.parse(dateTimeString.replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2")).getTime();
				map.put("pubDate", ""+timeStamp);
				
				
				long curTime = System.currentTimeMillis();
				long diff = Math.abs(curTime - timeStamp);
				String strDate = timeAgo(diff);				
				map.put("date", ""+strDate);
								
			} catch (ParseException e) {
				e.printStackTrace();
				Log.i("list timeStamp>>>"+i,"null");				
			}						
		} else {
			Log.i("list timeStamp>>>"+i,"null");
						
		}
		
		rssItemList.add(map);
		
        }
        
        return rssItemList;
    
       
    }
    
    @Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// if the 'entry' element was found, it means we need to create a new
		// RssItem
		if ("entry".equals(qName)) {
			// A fresh RssItem per entry. Text outside entries is ignored while currentItem is
			// null, and the feed's own link is dropped so the entry takes its own.
			currentItem = new RssItem();
			currentlink = null;

		}
		if ("title".equals(qName)) {
			
			// if we were searching for the 'title' we turn the flag on
			parsingTitle = true;
		}
		if ("link".equals(qName)) {
			// if we were searching for the 'link' we turn the flag on
			
			parsingLink = true;
		}

		if ("updated".equals(qName)) {
			// if we were searching for the 'updated' date we turn the flag on
			parsingDate = true;
		}

		if ("summary".equals(qName)) {
			// if we were searching for the 'summary' we turn the flag on
			parsingDesc = true;
		}
		
		if ("media:content".equals(qName)) {
			// if we were searching for the 'media:content' we turn the flag on
			parsingImage = true;
		}

		if (qName.equalsIgnoreCase("media:thumbnail") && !atts.getValue("url").equalsIgnoreCase("null")) {
			// Only the first media:thumbnail url of an entry is kept.
			if (currentImage == null) {
				currentImage = atts.getValue("url");
			}
		}
		
		// the entry link is taken from the first link's href attribute
		if (qName.equalsIgnoreCase("link") && !atts.getValue("href").equalsIgnoreCase("null")) {
			if (currentlink == null) {
				currentlink = atts.getValue("href");
			}
		}

	}
    
  // Formats a time difference as a relative "... ago" text
  private String timeAgo(long MilliSeconds)
  {
    	 
  		// minutes
  		long minute = (MilliSeconds / 60000);
  		// seconds
  		long seconds = (MilliSeconds / 1000);
  		// hours
  		long hour = (MilliSeconds / 3600000);
  		// days
  		long day = (MilliSeconds / 86400000);
  		// weeks
  		long week = (MilliSeconds / 604800000);
  		// months
  		long month = (long) (MilliSeconds / 2.6279999994240003E09);
  		// years
  		long year = (MilliSeconds / 31536000);
  		
  		// At this point year counts thousandths of a 365-day year, since 31,536,000 ms is a
  		// thousandth of 31,536,000,000. The log shows this raw value.
  		Log.i("diffYears>>>",""+year);
  		year = year / 1000;

  		// Same unit order as in RssParseHandler. Example: 7,200,000 ms gives hour 2 and day 0, so
  		// "2 hour(s) ago".
  		if (seconds < 1)
  			return "less than a second";
  		else if (minute < 1)
  			return seconds + (seconds > 1 ? " sec(s) ago" :" sec(s) ago");
  		else if (hour < 1)
  			return minute + (minute > 1 ? " min(s) ago" :" min(s) ago");
  		else if (day < 1)
  			return hour + (hour > 1 ? " hour(s) ago" : " hour(s) ago");
  		else if (week < 1)
  			return day + (day > 1 ? " day(s) ago" : " day(s) ago");
  		else if (month < 1)
  			return week + (week > 1 ? " week(s) ago" : " week(s) ago");
  		else if (year < 1)
  			return month + (month > 1 ? " month(s) ago" : " month(s) ago");
  		else
  			return year + (year > 1 ? " year(s) ago" : " year(s) ago");
  }
  
    
    
    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        // If we are no longer in the 'entry' element in xml we add the current 
        // RssItem object to RssItem list
    	
    	 if ("entry".equals(qName)) {
    		 // One value per list is added for each entry, with a missing date, summary or image
    		 // stored as "", so indexes stay aligned for getRss.
    		 rsslink.add(currentlink);
    		 currentItem.setLink(currentlink);
    		 rssItems.add(currentItem);
             
            
             if(currentDate==null)
             {
            	 rssdate.add("");
             }else{
            	 rssdate.add(currentDate); 
             }
             
       
             if(currentDesc==null)
             {
            	 rssdesc.add("");
             }else{
            	 rssdesc.add(currentDesc);
             }
             
             if(currentImage==null)
             {
            	 rssImage.add("");
             }else{
            	 rssImage.add(currentImage);
             }
             // Resetting currentlink lets the next entry take its own first link href.
             currentImage=null;
             currentlink=null;
             currentItem = null;
             currentDate=null;
             currentDesc=null;
             i++;
         } else if ("title".equals(qName)) {   
        	 // if 'title' element was closed we turn off the flag
             parsingTitle = false; 
         }  else if ("link".equals(qName)) {   
        	 // if 'link' element was closed we turn off the flag
        	 parsingLink = false; 
         } else if ("updated".equals(qName)) {   
        	 // if 'updated' element was closed we turn off the flag
        	 parsingDate = false; 
         }  else if ("summary".equals(qName)) {   
        	 // if 'summary' element was closed we turn off the flag
        	 parsingDesc = false; 
         } else if ("media:content".equals(qName)) {   
        	 // if 'media:content' element was closed we turn off the flag
        	 parsingImage = false; 
         } 
    	 
       
    }
    
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if(parsingTitle){
            if(currentItem!=null){
                currentItem.setTitle(new String(ch, start, length));
            }
        } else if(parsingDate){
            if(currentItem!=null){
                currentDate=new String(ch, start, length);
                parsingLink = false; 
            }
        }
        else if(parsingLink){
            // Link text is ignored. The link comes from the href attribute in startElement.
            if(currentItem!=null){
                parsingDate= false; 
                
            }
        }
        else if(parsingDesc){
            if(currentItem!=null){
                // RssReader hands the whole summary over in one characters() call; the flag is
                // cleared right after.
                currentDesc=new String(ch, start, length);
                parsingDesc = false;
                
            }
        }
        else if(parsingImage){
            if(currentItem!=null){
                // Text inside media:content replaces any thumbnail url already taken for this
                // entry.
                currentImage=new String(ch, start, length);
                parsingImage = false;
              
            }
        }
        
    }


}
