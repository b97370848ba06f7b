/*
 * Holds one fee record's date, term, amount, status and receipt, all as strings.
 */
package com.dramevex;

public class Fee 
{
String date,term,amount,status,receipt;
Fee(String _date,String _term,String _amount,String _status,String _receipt)
{
	date = _date;
	term = _term;
	amount = _amount;
	status = _status;
	receipt = _receipt;
}
}
