/*
 * Feeds holiday rows to a list view. Names come from the list passed to the constructor, while
 * each row's date and description come from HolidayList1.date and HolidayList1.description at the
 * same position, so those static lists must line up with the names and be at least as long. Each
 * row shows the name, the raw date and the description, plus a day-and-month badge with the year
 * and a month label whose text and background come from the date's middle field. Every step sits
 * in its own try, so a bad or missing date leaves parts of the row blank or stale rather than
 * failing the list.
 */
package com.dramevex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HolidayAdapter1 extends BaseAdapter{


Activity activity;
ArrayList<String> arr;

/** Static variable **/
private static LayoutInflater inflater = null;

public HolidayAdapter1(Activity activity,ArrayList<String> object)

{

this.activity = activity;
arr = object;

/********** Take the Context object and inflate views **********/

inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
notifyDataSetChanged();
}

/**
 * The row count follows the names list only; the HolidayList1 lists are indexed with the same
 * positions.
 */
public int getCount() {
return arr.size();
}

public Object getItem(int position) {
return arr.get(position);
}


public long getItemId(int position) {
return position;
}

public View getView(int position, View convertView, ViewGroup parent) {
View vi=convertView;

// A recycled row is reused as is, so any field not set below keeps the text of the row it showed
// before.
if(convertView==null)

/** Inflate holiday_row layout for each row con view group **/

vi = inflater.inflate(R.layout.holiday_row, null);


TextView festival = (TextView)vi.findViewById(R.id.festival);
TextView fest_date = (TextView)vi.findViewById(R.id.fest_date);
TextView fest_desc = (TextView)vi.findViewById(R.id.fest_desc);
TextView festival_month = (TextView)vi.findViewById(R.id.festival_month);
TextView h_date = (TextView)vi.findViewById(R.id.holiday_date);
TextView h_year = (TextView)vi.findViewById(R.id.holiday_year);

try
{
String inputDateStr=HolidayList1.date.get(position);
// Expects dd-MM-yyyy and rewrites it as dd-MMM-yyyy, e.g. month 08 becomes Aug. The month text
// follows the default locale. Parsing is strict, so an out-of-range day such as the year of a
// yyyy-MM-dd date fails here and goes to the fallback below.
DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
inputFormat.setLenient(false);
DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
Date date = null;

    date = inputFormat.parse(inputDateStr);
    String outputDateStr = outputFormat.format(date);
    Log.d("output date", "msg" +   outputDateStr);
    try
    {

    // Splits the formatted text into day, month name and year. The badge shows the first two
    // joined by a space, such as 05 Aug, and the year goes to its own view.
    String date1[] = outputDateStr.split("-");
    
   
    h_year.setText(""+date1[2]);
    h_date.setText(date1[0] +" " + date1[1]);
    }
    catch (Exception e) {
        e.printStackTrace();
	}
}
catch (Exception e) {
	e.printStackTrace();
	// fall back to splitting the raw date string
	try
	{
    // Treats the raw string as year-month-day: the year goes to its own view and the badge shows
    // day/month, so parts yyyy, 08 and 05 give 05/08.
    String date1[] = HolidayList1.date.get(position).split("-");
    
   
    h_year.setText(""+date1[0]);
    h_date.setText(date1[2] +"/"+date1[1]);
	}
	catch (Exception e2) {
		e2.printStackTrace();
	}
}

try
{
	festival.setText(arr.get(position)+"");  
	fest_date.setText(HolidayList1.date.get(position)+"");
	fest_desc.setText(HolidayList1.description.get(position)+"");
	
	// The month is the middle field in both dd-MM-yyyy and yyyy-MM-dd, so this lookup works for
	// either layout handled above.
	String month_festival[] = HolidayList1.date.get(position).split("-"); 
	
	// Only the exact texts 01 to 11 match. Anything else, including an unpadded 1, falls through
	// to DEC.
	if(month_festival[1].equals("01"))
	 {festival_month.setText("JAN"); festival_month.setBackgroundResource(R.drawable.jan);}
	
	else if(month_festival[1].equals("02"))
	{festival_month.setText("FEB"); festival_month.setBackgroundResource(R.drawable.feb);}
	
	else if(month_festival[1].equals("03"))
	{festival_month.setText("MAR"); festival_month.setBackgroundResource(R.drawable.mar);}
	
	else if(month_festival[1].equals("04"))
	{festival_month.setText("APR"); festival_month.setBackgroundResource(R.drawable.apr);}
	
	else if(month_festival[1].equals("05"))
	{festival_month.setText("MAY"); festival_month.setBackgroundResource(R.drawable.may);}
	
	else if(month_festival[1].equals("06"))
	{festival_month.setText("JUN"); festival_month.setBackgroundResource(R.drawable.jun);}
	
	else if(month_festival[1].equals("07"))
	 {festival_month.setText("JUL"); festival_month.setBackgroundResource(R.drawable.jul);}
	
	else if(month_festival[1].equals("08"))
	{festival_month.setText("AUG"); festival_month.setBackgroundResource(R.drawable.aug);}
	
	
	
	else if(month_festival[1].equals("09"))
	 {festival_month.setText("SEP"); festival_month.setBackgroundResource(R.drawable.sep);}
	
	else if(month_festival[1].equals("10"))
	{festival_month.setText("OCT"); festival_month.setBackgroundResource(R.drawable.oct);}
	
	else if(month_festival[1].equals("11"))
	{festival_month.setText("NOV"); festival_month.setBackgroundResource(R.drawable.nov);}
	
	else 
	{festival_month.setText("DEC"); festival_month.setBackgroundResource(R.drawable.dec);}
	
	
}
catch (Exception e) {
	e.printStackTrace();
}

return vi;

}

}
