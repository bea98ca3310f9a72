/*
 * BasicProperties built from a file name with autoReload true and a cloud subscription through the
 * four-argument constructor.
 */
package org.dorravio.api.prop;

import android.content.Context;

@Deprecated
public class SimpleProperties extends BasicProperties
{
	public SimpleProperties(final Context context, final String fileName)
	{
		super(context, fileName, null, true);
	}
}
