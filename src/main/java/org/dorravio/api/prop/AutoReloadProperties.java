/*
 * BasicProperties variant that passes autoReload true and then registers itself by file name
 * through the static addAutoReload.
 */
package org.dorravio.api.prop;

import android.content.Context;

@Deprecated
public class AutoReloadProperties extends BasicProperties
{
	protected AutoReloadProperties(final Context context, final String fileName)
	{
		super(context, fileName, null, true);
		addAutoReload(fileName, this);
	}

	protected AutoReloadProperties(Context context, String fileName, String charsetName)
	{
		super(context, fileName, charsetName, true);
		addAutoReload(fileName, this);
	}
}
