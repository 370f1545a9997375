package com.mivavik.JNotePad;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for a set of file extensions
 * 
 * JNotePadFileFilter
 */

class JNotePadFileFilter extends FileFilter
{
	/**
	 * The accepted extensions, without the period
	 */

	private final String[]	extensions;

	/**
	 * The description, followed by the accepted extensions
	 */

	private final String	description;

	/**
	 * Constructor
	 * 
	 * @param extensions
	 *            The accepted extensions, without the period; "" accepts names that end in a period
	 * @param description
	 *            The description that the chooser matches by prefix
	 */

	public JNotePadFileFilter(final String[] extensions, final String description)
	{
		this.extensions = extensions;

		final StringBuffer sb = new StringBuffer(description);
		for (int i = 0; i < extensions.length; i++)
		{
			sb.append(i == 0 ? " (*." : ", *.").append(extensions[i]);
		}
		this.description = sb.append(')').toString();
	}

	/**
	 * Accept folders and the files whose extension, the text after the last period, is one of ours
	 * 
	 * @param file
	 *            The file to test
	 * @return A boolean, true if the file is shown
	 */

	@Override
	public boolean accept(final File file)
	{
		if (file.isDirectory())
		{
			return true;
		}

		final String name = file.getName();
		final int offset = name.lastIndexOf('.');

		for (int i = 0; offset >= 0 && i < extensions.length; i++)
		{
			if (name.substring(offset + 1).equalsIgnoreCase(extensions[i]))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Get the description
	 * 
	 * @return A String with the description and the extensions
	 */

	@Override
	public String getDescription()
	{
		return description;
	}
}
