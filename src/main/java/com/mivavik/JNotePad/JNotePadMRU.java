package com.mivavik.JNotePad;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The MRU (Most Recently Used) file list
 * 
 * JNotePadMRU
 */

class JNotePadMRU implements Serializable
{
	/**
	 * Window dimensions that should appear by default
	 */

	private Dimension			size		= new Dimension(400, 300);

	/**
	 * Window location that should appear by default
	 */

	private Point				location	= new Point(100, 100);

	/**
	 * Most recently used file list
	 */

	private String[]			MRU			= new String[6];

	/** Default font, monospaced by default */

	private Font				m_defaultFont	= new Font("Monospaced", Font.PLAIN, 12);

	/**
	 * Generate the user specific filename
	 * 
	 * @return A String with the canonical ini file
	 */

	private static String getIniFile()
	{
		// One settings file per user, kept in the home directory.
		final StringBuffer sb = new StringBuffer(System.getProperty("user.home"));
		sb.append(JNotePad.SLASH);
		sb.append("JNotePad.ini");

		return sb.toString();
	}

	/**
	 * Get the default list
	 * 
	 * @return A JNotePadMRU read from the ini file, or a new one
	 */

	public static JNotePadMRU getDefault()
	{
		try (final FileInputStream fis = new FileInputStream(getIniFile())) // Open the file for reading
		{ // Try to read out the file, which is closed however that ends
			final ObjectInputStream is = new ObjectInputStream(fis); // Open the file for reading
			// Any failure here, including a class whose fields have changed since the file was
			// written, gives fresh default settings.
			final JNotePadMRU mru = (JNotePadMRU) is.readObject(); // Read the file

			// instanceof is also false for null, so the directory is only updated when a recent
			// file exists.
			if (mru.MRU[0] instanceof String)
			{
				JNotePadPanel.directory = new String(mru.MRU[0]); // Update default directory
			}

			return mru;
		}
		catch (final Throwable e)
		{ // Probably an I/O error
			return new JNotePadMRU(); // Empty set
		}
	}

	/**
	 * Save the data
	 */

	public void save()
	{
		try (final FileOutputStream fos = new FileOutputStream(getIniFile())) // Open the file for writing
		{ // Try to write out the file, which is closed however that ends
			final ObjectOutputStream os = new ObjectOutputStream(fos); // Open the file for writing
			os.writeObject(this); // Write the object
			os.flush(); // Flush to disk
		}
		catch (final Throwable e)
		{ // No file or permission denied
		}
	}

	/**
	 * Add a setting
	 */

	public void setFile(final String file)
	{
		int i;

		// Stops at the first empty slot, at a case-insensitive match, or at the end of the list.
		for (i = 0; i < MRU.length && MRU[i] != null && !MRU[i].equalsIgnoreCase(file); i++)
		{
			// Empty loop
		}

		// List full: drop the oldest entry
		if (i >= MRU.length)
		{
			// No match and no free slot: the last entry is overwritten by the shift below.
			i = MRU.length - 1;
		}

		// Shift older entries down
		for (int j = i; j > 0; j--)
		{
			// With [A,B,C] and B chosen again, i=1, A moves to slot 1 and B goes to slot 0, giving
			// [B,A,C].
			MRU[j] = MRU[j - 1];
		}

		MRU[0] = file; // We are at the most recent file

		// Holds the full file path, not its parent directory.
		JNotePadPanel.directory = new String(file); // Update default directory
	}

	/**
	 * Recall a value
	 */

	public String getFile(final int index)
	{
		// An out-of-range index gives null, the same as an empty slot.
		return index < 0 || index >= MRU.length ? null : MRU[index];
	}

	/**
	 * Get the default file extension
	 * 
	 * @return A String with the extension of the most recent file, or null
	 */

	public String getDefaultExtention()
	{
		if (MRU[0] == null)
		{
			return null;
		}

		int offset = MRU[0].lastIndexOf('.');

		// A dot in a folder name is no extension: "/a.b/c" gives null.
		if (offset < 0 || offset < MRU[0].lastIndexOf(JNotePad.SLASH))
		{
			return null;
		}

		// Returns the text after the last dot, without the dot: "a.b.txt" gives "txt".
		return MRU[0].substring(++offset);
	}

	/**
	 * Default location
	 * 
	 * @param location
	 *            The location to set
	 */

	public void setLocation(final Point location)
	{
		this.location = location;
	}

	/**
	 * Default location
	 */

	public Point getLocation()
	{
		return location;
	}

	/**
	 * Default size
	 * 
	 * @param size
	 *            The x,y dimensions to set
	 */

	public void setSize(final Dimension size)
	{
		this.size = size;
	}

	/**
	 * Default size
	 */

	public Dimension getSize()
	{
		return size;
	}

	/**
	 * Retrieve the default font
	 * 
	 * @return A Font
	 */

	public Font getDefaultFont()
	{
		return m_defaultFont;
	}

	/**
	 * Set the default font
	 * 
	 * @param font
	 *            A Font to cache
	 */

	public void setDefaultFont(final Font font)
	{
		// Only family, style and size are kept; any other font attributes are dropped.
		m_defaultFont = new Font(font.getFamily(), font.getStyle(), font.getSize());
	}
}
