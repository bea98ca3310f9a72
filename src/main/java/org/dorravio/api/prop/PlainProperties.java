/*
 * BasicProperties built from a file name with autoReload false and a cloud subscription through
 * the four-argument constructor.
 */
package org.dorravio.api.prop;

import android.content.Context;

@Deprecated
public class PlainProperties extends BasicProperties
{
	public PlainProperties(final Context context, final String fileName)
	{
		super(context, fileName, null, false);
	}
}
