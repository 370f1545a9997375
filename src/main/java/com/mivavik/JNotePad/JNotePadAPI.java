package com.mivavik.JNotePad;

/**
 * The Java API documentation viewer
 * 
 * JNotePadAPI
 */

class JNotePadAPI extends JNotePadDoc
{
	/**
	 * Get the documentation location
	 * 
	 * @return A String with the documentation URL
	 */

	@Override
	public String getDoc()
	{
		// Called from the background thread that the base constructor starts, so it must not
		// depend on fields of this subclass.
		return "http://java.sun.com/javase/6/docs/api/";
	}
}
