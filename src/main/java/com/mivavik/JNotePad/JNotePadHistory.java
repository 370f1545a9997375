package com.mivavik.JNotePad;

/**
 * The version history page viewer
 * 
 * JNotePadHistory
 */

class JNotePadHistory extends JNotePadDoc
{
	/**
	 * Get the documentation location
	 * 
	 * @return A String with the documentation URL
	 */

	@Override
	public String getDoc()
	{
		return "http://www.notepad-vendor.example/JNotePad.html";
	}
}
