package com.mivavik.JNotePad;

/**
 * The C++ reference documentation viewer
 * 
 * JNotePadCppAPI
 */

class JNotePadCppAPI extends JNotePadDoc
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
		return "http://www.cplusplus.com/reference/";
	}
}
