package com.mivavik.JNotePad;

import java.awt.Toolkit;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Global document manager
 * 
 * JNotePadDocument
 */

class JNotePadDocument extends PlainDocument implements UndoableEditListener
{
	/** Undo handler */

	private final UndoManager	m_edit	= new UndoManager();

	/**
	 * Constructor
	 */

	public JNotePadDocument()
	{
		// Holds at most 100 edits; beyond that the oldest edits are dropped.
		m_edit.setLimit(100);
	}

	/**
	 * Add the 100 level undo buffer to our document
	 */

	public void enableListener()
	{
		// Not called from the constructor, so edits made before this call, such as loading a file,
		// are never recorded and cannot be undone.
		addUndoableEditListener(this);
	}

	/**
	 * This method is responsible for filtering the input characters from the textarea. If a tab key was pressed, replace it with two spaces
	 * 
	 * @param offset
	 *            Where to insert the String
	 * @param str
	 *            String to insert
	 * @param attr
	 *            Attribute set for the document
	 */

	@Override
	public void insertString(final int offset, final String str, final AttributeSet attr) throws BadLocationException
	{
		// Each tab grows the text by one character, so "a\tb" (3 chars) becomes "a  b" (4 chars);
		// the extra 32 is only spare capacity.
		final StringBuffer fixed = new StringBuffer(str.length() + 32); // Fact, '\t' translated length == 2
		for (int i = 0; i < str.length(); i++)
		{
			final char c = str.charAt(i);
			if (c != '\t')
			{
				fixed.append(c); // Normal ASCII stuff
			}
			else
			{ // Translate any user tabs into two spaces
				fixed.append("  ");
			}
		}
		// Tabs never reach the document, so the undo history only records spaces.
		super.insertString(offset, fixed.toString(), attr); // Super should not see tabs
	}

	/**
	 * Perform the undo command
	 * 
	 * @return A boolean to indicate if the command was performed successfully
	 */

	public boolean undo()
	{
		try
		{
			// Throws when nothing can be undone; the caller gets false and a beep instead.
			m_edit.undo();
		}
		catch (final CannotUndoException e)
		{
			Toolkit.getDefaultToolkit().beep();
			return false;
		}

		return true;
	}

	/**
	 * Expose edit state
	 * 
	 * @return A boolean to determine if the undo state is active for this document
	 */

	public boolean undoable()
	{
		return m_edit.canUndo();
	}

	/**
	 * Perform the redo command
	 * 
	 * @return A boolean to indicate if the command was performed successfully
	 */

	public boolean redo()
	{
		try
		{
			m_edit.redo();
		}
		catch (final CannotRedoException e)
		{
			Toolkit.getDefaultToolkit().beep();
			return false;
		}

		return true;
	}

	/**
	 * Expose edit state
	 * 
	 * @return A boolean to determine if the redo state is active for this document
	 */

	public boolean redoable()
	{
		return m_edit.canRedo();
	}

	/**
	 * Hook into the edit stream
	 * 
	 * @param e
	 */

	@Override
	public void undoableEditHappened(final UndoableEditEvent e)
	{
		// Every edit is recorded, including the two-space replacements for tabs.
		m_edit.addEdit(e.getEdit());
	}
}
