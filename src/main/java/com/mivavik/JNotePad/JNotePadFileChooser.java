package com.mivavik.JNotePad;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.TreeMap;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser with the editor's file filters
 * 
 * JNotePadFileChooser
 */

class JNotePadFileChooser extends JFileChooser
{
	/**
	 * Filename selected by the user (changes when the directory is changed while dialog is shown)
	 */

	private File	lastChosen;

	/**
	 * Recent file filter selected by the user
	 */

	private static FileFilter	filter	= null;

	/**
	 * Static descriptions and file extensions
	 */

	private static TreeMap<String, String[]>	exts	= new TreeMap<String, String[]>();

	/**
	 * TreeMap keeps the descriptions sorted, so filters are added and searched in alphabetical
	 * order, not in the order they are put.
	 */
	static
	{
		// The empty extension makes getExtension() return just "." while this filter is selected.
		exts.put("Jar Manifest Files", new String[]
		{ "" }); // Index == 0, used to find extension() function
		exts.put("HTML Files", new String[]
		{ "htm", "html" });
		exts.put("JavaServer Page", new String[]
		{ "jsp" });
		exts.put("WML Page", new String[]
		{ "wml" });
		exts.put("XML Files", new String[]
		{ "xml" });
		exts.put("Tag Library Descriptor", new String[]
		{ "tld" });
		exts.put("Java Source Files", new String[]
		{ "java" });
		exts.put("TXT Files", new String[]
		{ "txt" });
		exts.put("C++ Files", new String[]
		{ "cpp", "h" });
	}

	/**
	 * Constructor
	 */

	public JNotePadFileChooser()
	{
		this((File) null);
	}

	/**
	 * Constructor
	 */

	public JNotePadFileChooser(final String file)
	{
		this(new File(file));
	}

	/**
	 * Constructor
	 * 
	 * @param file
	 *            the filename for the dialog, may be null
	 */

	public JNotePadFileChooser(final File file)
	{
		// Set directory to the parent directory of the file
		if (file != null && file.isFile())
		{
			final String filename = file.getPath(); // Get the filename
			// If the path has no separator, the current directory is left unchanged.
			final int offset = filename.lastIndexOf(JNotePad.SLASH); // Split on the last slash

			if (offset >= 0)
			{
				setCurrentDirectory(new File(filename.substring(0, offset))); // Set the current dir
			}
		}

		// May be null; the directory handler then leaves the selection alone until a file is
		// picked.
		lastChosen = file;

		// Handle the PropertyChange events
		addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(final PropertyChangeEvent evt)
			{
				final String prop = evt.getPropertyName();

				if (prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
				{
					final File file = (File) evt.getNewValue(); // File selected from the dialog

					if (file != null)
					{ // Reset filename for directory splits
						lastChosen = file;
					}
				}
				else if (prop.equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY) && lastChosen != null)
				{
					final File file = (File) evt.getNewValue(); // New directory of the dialog

					// A selected file that already lies in the new directory (a typed full path
					// moves the dialog there) is kept.
					if (file != null && !getFileSystemView().isParent(file, getSelectedFile()))
					{ // Keep the chosen filename in the new directory
						// Keeps the chosen name when the user changes directory: with "a.txt"
						// chosen and new directory D, the selection becomes D + SLASH + "a.txt".
						setSelectedFile(new File(file.toString() + JNotePad.SLASH + lastChosen.getName()));
					}
				}
			}
		});
	}

	/**
	 * Add the filter to globally reference the same components
	 * 
	 * @param extension
	 *            The extension to recall, can be null (which becomes .java) or a value with no period
	 */

	public void recallFileFilters(String extension)
	{
		if (extension == null)
		{ // Default extension is Java
			extension = "java";
		}

		for (final String desc : exts.keySet())
		{
			final String[] ext = exts.get(desc); // Name/value of the file filter
			// A new filter object is created on every call, so the selection below is matched by
			// description, not by identity.
			final JNotePadFileFilter filter = new JNotePadFileFilter(ext, desc);

			// The static filter is shared by all choosers and only set while it is still null, so
			// the first match wins and later calls keep it.
			for (int i = 0; JNotePadFileChooser.filter == null && i < ext.length; i++)
			{
				if (ext[i].equals(extension))
				{ // Save the last one selected
					JNotePadFileChooser.filter = filter;
				}
			}

			addChoosableFileFilter(filter); // Add the filter to the dialog
		}

		// Make sure that we have quick reference components selected
		final FileFilter[] filters = getChoosableFileFilters(); // Cache components

		for (int i = 0; filter != null && i < filters.length; i++)
		{
			if (filters[i].getDescription().equals(filter.getDescription()))
			{
				setFileFilter(filters[i]); // Set filter map to global filters
				break;
			}
		}
	}

	/**
	 * Return the current extension by parsing the description field only!
	 * 
	 * @return A String with a leading period, or empty if no known filter is selected
	 */

	public String getExtension()
	{
		final String desc = getFileFilter().getDescription(); // Get the filter description

		for (final String key : exts.keySet())
		{ // Loop through all filters
			// Keys are tried in sorted order and matched by prefix; the first one that matches
			// wins.
			if (desc.startsWith(key))
			{
				final String[] ext = exts.get(key);
				// Only the first extension is used, so "HTML Files" gives ".htm".
				return "." + ext[0]; // Return the filter string
			}
		}

		return ""; // No matching filter
	}

	/**
	 * Remember the user selected file type
	 */

	public void rememberFilter()
	{
		// Stored statically so the next chooser preselects the same filter.
		filter = getFileFilter();
	}
}
