package com.mivavik.JNotePad;

/* JNotePadServletAPI - The Java Servlet API documentation */

class JNotePadServletAPI extends JNotePadDoc {

	/**
	 * Constructor
	 */
	public JNotePadServletAPI() {
	}

	/**
	 * @return the URL of the documentation
	 */
	public String getDoc() {

		// Returns a fixed address for the servlet API documentation.
		return "http://java.sun.com/products/servlet/2.2/javadoc/index.html";
	}
}
