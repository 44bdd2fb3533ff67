package com.daltebex.android.reader.util;

import android.text.Html;
import android.util.Log;

import com.daltebex.android.reader.data.RssItem;
import com.sujewan.rssreader.controller.RegEx;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler collecting the items of an RSS feed.
 *
 */
public class RssParseHandler extends DefaultHandler {
	
	// XML content temp
	StringBuffer chars=new StringBuffer();
	
	//hashmap create
	 ArrayList<HashMap<String, String>> rssItemList = new ArrayList<HashMap<String, String>>();
	
	
	
    // List of RssItem objects representing the feed items
    private List<RssItem> rssItems = new ArrayList<RssItem>();
    
    private List<String>rssdate = new ArrayList<String>();
    
    private List<String>rssdesc = new ArrayList<String>();
    
    private List<String>rsslink = new ArrayList<String>();
    
    private List<String>rssimage = new ArrayList<String>();
    
    // RssItem object - created when an entry in RSS is found
    private RssItem currentItem; 
    private String currentDate;
    private String currentDesc;
    private String currentContent;
    private String currentimage;
    private String currentlink;
    private boolean parsingTitle;
    private boolean parsingDate;
    private boolean parsingDesc;
    private boolean parsingContent;
    private boolean parsingLink;
    private boolean parsingimage;
    
    // index of the current item, used in log tags
    int i;
    
    
    public List<RssItem> getItems() {
        return rssItems;
    }
    /**
     * Builds one map per item, with the keys title, description, link, image, pubDate and date.
     * Index i pairs the entries of rssItems, rssdesc, rsslink, rssimage and rssdate, which
     * endElement fills once per item so their sizes match. Maps are appended to the rssItemList
     * field, so each call adds them again.
     */
    public ArrayList<HashMap<String, String>> getRss() {
    
        for(int i=0; i<rssItems.size(); i++) {
        	
		HashMap<String, String> map = new HashMap<String, String>();
			
		// The title is whatever String.valueOf gives for the RssItem.
		map.put("title",String.valueOf(rssItems.get(i)));
		
	
		map.put("description",""+Html.fromHtml(rssdesc.get(i)));
		
		
		map.put("link",""+rsslink.get(i));
		
		map.put("image",""+rssimage.get(i));
		
	
						 
		String dateTimeString = rssdate.get(i);			
		// Items without a date take the else branch, which gives the fallback timestamp and an
		// empty "date" text.
		if (dateTimeString != null && dateTimeString != ""){
			
			try {
				// Expects RFC 822 style text: a three-letter day, day of month, three-letter
				// month, year, time and zone. Day and month names are read in English, as feeds
				// write them, whatever the device's language.
				SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
				long timeStamp = sdf.parse(dateTimeString).getTime();
				map.put("pubDate", ""+timeStamp);
				  
				long curTime = System.currentTimeMillis();
				// Because of the absolute value, dates in the future also render as "... ago".
				long diff = Math.abs(curTime - timeStamp);
				String strDate = timeAgo(diff);				
				map.put("date", ""+strDate);
								
			} catch (ParseException e) {
				e.printStackTrace();
				SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
				
				long timeStamp1 = 0;
				try {
					// Unparsable dates get this fixed timestamp, which is negative because it lies
					// before 1970, plus an empty "date" text.
					timeStamp1 = sdf1.parse("Sun, 15 Dec 1857 06:29:24 EST").getTime();
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				
				map.put("pubDate", ""+timeStamp1);
				
				map.put("date", "");
				
			}
						
		} else {
			SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
			
			long timeStamp1 = 0;
			try {
				timeStamp1 = sdf1.parse("Sun, 15 Dec 1857 06:29:24 EST").getTime();
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			
			map.put("pubDate", ""+timeStamp1);					
			
			map.put("date", "");
		}
		
		Log.i("add data", ""+map);
		rssItemList.add(map);
		
        }
        
        return rssItemList;
    
       
    }
    
	  // Formats a time difference as a relative "... ago" text
	  private String timeAgo(long MilliSeconds)
	  {		  
	  		// seconds
	  		long seconds = (MilliSeconds / 1000);
	  	 
	  		// minutes
	  		long minute = (MilliSeconds / 60000);
	  	 
	  		// hours
	  		long hour = (MilliSeconds / 3600000);
	  		 
	  		// days
	  		long day = (MilliSeconds / 86400000);
	  	 
	  		// weeks
	  		long week = (MilliSeconds / 604800000);
	  	 
	  		// months
	  		long month = (long) (MilliSeconds / 2.6279999994240003E09);
	  	 
	  		// years
	  		long year = (MilliSeconds / 31536000) / 1000;

	  		// Units are tried from the smallest up, and the first larger unit with a zero count
	  		// picks the text. A month is about 30.4 days (2.628e9 ms) and a year is 365 days.
	  		// Example: 259,200,000 ms gives day 3 and week 0, so "3 day(s) ago". 90,000 ms gives
	  		// "1 min(s) ago".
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
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
    	// if the 'item' element was found, it means we need to create a new RssItem
        if ("item".equals(qName)) {
            // characters() ignores text while currentItem is null, so only text inside an item is
            // taken.
            currentItem = new RssItem();
            
         // Clears the contents of the string buffer.
            chars=new StringBuffer();
            
        }
       
        if ("title".equals(qName)) { 
            // if we were searching for the 'title' we turn the flag on
            parsingTitle = true;
        }
        if ("link".equals(qName)) { 
            // if we were searching for the 'link' we turn the flag on
        	parsingLink = true;
        }  
        
        if ("pubDate".equals(qName)) { 
            // if we were searching for the 'pubDate' we turn the flag on
        	parsingDate = true;
        }   
        
        // "encoded" below is matched on localName, so content:encoded is caught whatever its
        // prefix, as long as the parser reports local names.
        if ("description".equals(qName)) { 
            // if we were searching for the 'description' we turn the flag on
        	parsingDesc = true;
        } if ("encoded".equals(localName)) { 
            // if we were searching for the 'encoded' content we turn the flag on
        	parsingContent = true;
        }
        
        // When an item has several thumbnails, the last url wins.
        if(qName.equalsIgnoreCase("media:thumbnail") && !atts.getValue("url").equalsIgnoreCase("null"))
			{
				if(currentimage==null)
				{
					currentimage=atts.getValue("url");
				}
				currentimage=atts.getValue("url");
			}
        
     }
     
    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        // If we are no longer in the 'item' element in xml we add the current 
        // RssItem object to RssItem list
    	
    	 if ("item".equals(qName)) {
    		 
    		 // Exactly one entry is added to each list per item, with a null date or description
    		 // stored as "". This lets getRss pair the lists by index.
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
             
             // without a thumbnail, take the first <img> from the content or the description
             if(currentimage==null)
             {
            	 // Every path here, including an exception while matching, adds exactly one
            	 // rssimage entry to keep the lists aligned.
            	 if(currentContent!=null)
            	 {
         	
            		 try {
            			 Log.i("currentContent>>>"+i,""+currentContent);
    						// Group 1 captures an optional opening quote, and \1 requires the same
    						// closing quote. Group 2 is the url: <img alt="x" src="a.jpg"> gives
    						// a.jpg.
    						String regex="<\\s*img\\s*[^>]+src\\s*=\\s*(['\"]?)(.*?)\\1";
    						String imageSource=getMatch(regex, currentContent, 2);
    						if(imageSource.length()==0)
    						{	
    							rssimage.add("");
    							
    							Log.i("currentContent image>>>"+i,"null");
    						}else{
    							rssimage.add(imageSource);
    							
    							Log.i("currentContent image>>>"+i,""+imageSource);
    						}
    			    	 
    				 } catch (Exception e) {
    						e.printStackTrace();
    						rssimage.add("");
    						Log.i("currentContent image>>>"+i,"null");
    				 }
            	 }else{
            		 try {
            			 	Log.i("currentContent>>>"+i,""+currentDesc);
    						String regex="<\\s*img\\s*[^>]+src\\s*=\\s*(['\"]?)(.*?)\\1";
    						String imageSource=getMatch(regex, currentDesc, 2);
    						if(imageSource.length()==0)
    						{	
    							rssimage.add("");
    							
    							Log.i("currentContent image>>>"+i,"null");
    						}else{
    							rssimage.add(imageSource);
    							
    							Log.i("currentContent image>>>"+i,""+imageSource);
    						}
    			    	 
    				 } catch (Exception e) {
    						e.printStackTrace();
    						rssimage.add("");
    						Log.i("currentContent image>>>"+i,"null");
    				 }
            	 }
             }else{
            	 rssimage.add(currentimage);
             }
             // Per-item state is cleared so the next item does not inherit it. i only numbers the
             // log tags.
             currentimage=null;
             currentlink=null;
             currentItem = null;
             currentDate=null;
             currentDesc=null;
             currentContent=null;
             i++;
         } else if ("title".equals(qName)) {   
        	 // if 'title' element was closed we turn off the flag
             parsingTitle = false; 
         }  else if ("link".equals(qName)) {   
        	 // if 'link' element was closed we turn off the flag
        	 parsingLink = false; 
         } else if ("pubDate".equals(qName)) {   
        	 // if 'pubDate' element was closed we turn off the flag
        	 parsingDate = false; 
         }  else if ("description".equals(qName)) {   
        	 // if 'description' element was closed we turn off the flag
        	 parsingDesc = false; 
         } else if ("encoded".equals(localName)) {   
        	 // if 'encoded' element was closed we turn off the flag
        	 parsingContent = false; 
         } 
    	 
       
    }

	private String getMatch(String regex, String ContentString, int groupIndex) {
		
		// Case-insensitive and DOTALL, so upper-case tags and attributes split over lines also
		// match. The pattern is compiled on every call.
		Pattern pattern = Pattern.compile(regex,
				Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		
		
		return RegEx.getMatch(pattern, ContentString, groupIndex);
	
	}
    
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
    		chars.append(new String(ch, start, length));
    	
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
            if(currentItem!=null){
                currentlink=new String(ch, start, length);
                parsingDate= false; 
                
            }
        }
        else if(parsingDesc){
            if(currentItem!=null){
                currentDesc=new String(ch, start, length);
                // RssReader hands the whole description over in one characters() call; clearing
                // the flag passes over any later text.
                parsingDesc = false;
                
            }
        }
        else if(parsingContent){
            if(currentItem!=null){
            	currentContent=new String(ch, start, length);
                Log.i("currentContent>>>"+i,""+currentContent);
                // Likewise for the encoded content.
                parsingContent = false;
              
            }
        }
        
    }


}
