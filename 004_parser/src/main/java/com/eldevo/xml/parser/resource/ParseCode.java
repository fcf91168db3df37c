/*
 * Rewrites bind-variable markers in SQL text into named (:name) or positional (?) placeholders
 * through three independent string-rewriting loops that share no state. Each method searches the
 * current text for a marker, splices in the replacement, then searches again on the rewritten
 * string until no marker is found. The MyBatis variants handle whichever of #{ or ${ comes first,
 * and index errors raised while splicing are logged and rethrown unchanged.
 */
package com.eldevo.xml.parser.resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParseCode 
{
	private static final Logger log = LoggerFactory.getLogger(ParseCode.class);
	
	// Turns #name# into :name
	public String replaceBindVariablesInPureSql(String sqlFullText) throws IndexOutOfBoundsException 
	{
		boolean reflexiveFlag = true;
		String targetStr = "#";
		int startIndex = 0;
		int bindVarIndex = -1;
		int bindVarPostIndex = -1;

		try
		{
			// Each pass turns the first remaining # into : and deletes the next #, so the # count
			// keeps falling; the loop stops once indexOf reports no # past the first character.
			while (reflexiveFlag)
			{
				bindVarIndex = sqlFullText.indexOf(targetStr); 
				if (bindVarIndex > 0)
				{
					// Example: "x = #id# AND" becomes "x = :id# AND" here, and the closing # is
					// then cut below, giving "x = :id AND".
					sqlFullText = sqlFullText.substring(startIndex, bindVarIndex) + ":" + sqlFullText.substring(bindVarIndex + 1);
					bindVarPostIndex = sqlFullText.indexOf(targetStr);
					if (bindVarPostIndex != -1)
					{
						sqlFullText = sqlFullText.substring(startIndex, bindVarPostIndex) + sqlFullText.substring(bindVarPostIndex + 1);
					}
					else
					{
						sqlFullText = sqlFullText.substring(startIndex, sqlFullText.length() - 1);
					}
				}
				else
				{
					reflexiveFlag = false;
				}
			}
		}
		catch (IndexOutOfBoundsException e)
		{
			log.error("bindVarIndex[" + bindVarIndex + "] ");
			log.error("Error Trace :",e);
			throw e;
		}
		return sqlFullText;
	}
	
	// #{ ... } -> :...
	// ${ ... } -> :...
	public String replaceBindVariablesInMyBatis(String sqlFullText) throws IndexOutOfBoundsException 
	{
		boolean reflexiveFlag = true;
		String targetStrSharp   = "#{";
		String targetStrDollars = "${";
		int startIndex = 0;
		// searchIndex keeps markers that were already rewritten from being matched again; after
		// each rewrite it is moved to where the consumed } stood.
		int searchIndex = 0;
		int bindVarIndex = -1;        //  #{ 
		int bindVarIndexDollars = -1; //  ${
		int bindVarPostIndex = -1;    //  }
		String targetBindSignEnd   = "}";
		
		log.debug("replaceBindVariablesInMyBatis before text:\n"+sqlFullText);
		
		try
		{
			while (reflexiveFlag)
			{
				bindVarIndex        = sqlFullText.indexOf(targetStrSharp, searchIndex); 
				bindVarIndexDollars = sqlFullText.indexOf(targetStrDollars, searchIndex); 
				
				// Whichever of #{ or ${ comes first after searchIndex is handled.
				if (bindVarIndex >= 0 && (bindVarIndexDollars == -1 || bindVarIndex < bindVarIndexDollars))
				{
					// Trace: "a=#{x} and b=${y}" becomes "a=:x} and b=${y}" here and "a=:x  and
					// b=${y}" on the next two lines; the next pass then rewrites ${y} the same
					// way.
					sqlFullText = sqlFullText.substring(startIndex, bindVarIndex) + ":" + sqlFullText.substring(bindVarIndex + 2);
					// indexOf searches from the start, so it lands on the first } still in the
					// text; if there is none it returns -1 and the substring below throws.
					bindVarPostIndex = sqlFullText.indexOf(targetBindSignEnd);
					// The } is replaced by a space rather than removed, so the text keeps its
					// length and bindVarPostIndex still marks that spot for the next search.
					sqlFullText = sqlFullText.substring(startIndex, bindVarPostIndex) + " " + sqlFullText.substring(bindVarPostIndex + 1);
				}
				else if (bindVarIndexDollars >= 0 && (bindVarIndex == -1 || bindVarIndex > bindVarIndexDollars))
				{
					sqlFullText = sqlFullText.substring(startIndex, bindVarIndexDollars) + ":" + sqlFullText.substring(bindVarIndexDollars + 2);
					bindVarPostIndex = sqlFullText.indexOf(targetBindSignEnd);
					sqlFullText = sqlFullText.substring(startIndex, bindVarPostIndex) + " " + sqlFullText.substring(bindVarPostIndex + 1);
				}
				
				// #{ and ${ can never start at the same index, so whenever either was found these
				// differ and searchIndex advances; the loop ends only when both are -1.
				if (bindVarIndex > bindVarIndexDollars) {
					searchIndex = bindVarPostIndex;
				}
				else if (bindVarIndexDollars > bindVarIndex) {
					searchIndex = bindVarPostIndex;
				}
				else if (bindVarIndex == -1 && bindVarIndexDollars == -1)
				{
					reflexiveFlag = false;
				}
				
				log.trace("ing sqlFullText:\n"+sqlFullText);
			}
			log.trace("after text:\n"+sqlFullText);
		}
		catch (IndexOutOfBoundsException e)
		{
			log.error("replaceBindVariablesInMyBatis IndexOutOfBoundsException bindVarIndex[" + bindVarIndex + "] sqlFullText["+sqlFullText);
			log.error("Error Trace :",e);
			throw e;
		}
		return sqlFullText;
	}	

	// #{ ... } -> ?
	// ${ ... } -> :...
	public String replaceBindVariablesInMyBatis2(String sqlFullText) throws IndexOutOfBoundsException 
	{
		boolean reflexiveFlag = true;
		String targetStrSharp   = "#{";
		String targetStrDollars = "${";
		int startIndex = 0;
		int searchIndex = 0;
		int bindVarIndex = -1;        //  #{ 
		int bindVarIndexDollars = -1; //  ${
		int bindVarPostIndex = -1;    //  }
		String targetBindSignEnd   = "}";
		
		System.out.println("replaceBindVariablesInMyBatis before text:\n"+sqlFullText);
		
		try
		{
			while (reflexiveFlag)
			{
				bindVarIndex        = sqlFullText.indexOf(targetStrSharp, searchIndex); 
				bindVarIndexDollars = sqlFullText.indexOf(targetStrDollars, searchIndex); 
				
				if (bindVarIndex >= 0 && (bindVarIndexDollars == -1 || bindVarIndex < bindVarIndexDollars))
				{
					bindVarPostIndex = sqlFullText.indexOf(targetBindSignEnd, bindVarIndex);
					// The whole #{...} span through its closing } becomes " ?", e.g. "id=#{v} and"
					// turns into "id= ? and".
					sqlFullText = sqlFullText.substring(startIndex, bindVarIndex) + " " + "?" + sqlFullText.substring(bindVarPostIndex + 1);
					// Resume right after the " ?" that replaced the marker.
					bindVarPostIndex = bindVarIndex + 2;
				}
				else if (bindVarIndexDollars >= 0 && (bindVarIndex == -1 || bindVarIndex > bindVarIndexDollars))
				{
					// ${ becomes " :" and the first } left in the text is then deleted, so
					// "t=${tab}" turns into "t= :tab"; searchIndex then points at the character
					// that followed the brace.
					sqlFullText = sqlFullText.substring(startIndex, bindVarIndexDollars) + " " + ":" + sqlFullText.substring(bindVarIndexDollars + 2);
					bindVarPostIndex = sqlFullText.indexOf(targetBindSignEnd);
					sqlFullText = sqlFullText.substring(startIndex, bindVarPostIndex) + sqlFullText.substring(bindVarPostIndex + 1);
				}
				
				if (bindVarIndex > bindVarIndexDollars) {
					searchIndex = bindVarPostIndex;
				}
				else if (bindVarIndexDollars > bindVarIndex) {
					searchIndex = bindVarPostIndex;
				}
				else if (bindVarIndex == -1 && bindVarIndexDollars == -1)
				{
					reflexiveFlag = false;
				}
				
				log.trace("ing sqlFullText:\n"+sqlFullText);
			}
			log.trace("after text:\n"+sqlFullText);
		}
		catch (IndexOutOfBoundsException e)
		{
			log.error("replaceBindVariablesInMyBatis2 IndexOutOfBoundsException bindVarIndex[" + bindVarIndex + "] sqlFullText["+sqlFullText);
			log.error("Error Trace :",e);
			throw e;
		}
		return sqlFullText;
	}	
}
