/*
 * Stand-in printer for JNotePad's File > Print, for machines that have no printer.
 *
 * It is no print system: this PrintServiceLookup, registered in
 * META-INF/services/javax.print.PrintServiceLookup, offers one print service, the JDK's own
 * PostScript stream service, which writes the printed pages into the file that the system
 * property jnotepad.printer.file names (JNotePad.ps in the working folder by default). Each job
 * run by the program adds its pages to that file.
 */

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

public class StandInPrinter extends PrintServiceLookup
{
	private PrintService service;

	/** The PostScript service, writing into the file, which opens at the first page printed. */
	private synchronized PrintService service()
	{
		if (service == null)
		{
			final OutputStream file = new OutputStream()
			{
				private OutputStream out;

				private OutputStream out() throws IOException
				{
					if (out == null)
						out = new FileOutputStream(System.getProperty("jnotepad.printer.file", "JNotePad.ps"));
					return out;
				}

				@Override
				public void write(final int b) throws IOException
				{
					out().write(b);
				}

				@Override
				public void write(final byte[] b, final int off, final int len) throws IOException
				{
					out().write(b, off, len);
				}

				@Override
				public void flush() throws IOException
				{
					out().flush();
				}
			};
			service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
				DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(file);
		}
		return service;
	}

	@Override
	public PrintService[] getPrintServices(final DocFlavor flavor, final AttributeSet attributes)
	{
		return flavor == null || service().isDocFlavorSupported(flavor)
			? getPrintServices() : new PrintService[0];
	}

	@Override
	public PrintService[] getPrintServices()
	{
		return new PrintService[] { service() };
	}

	@Override
	public MultiDocPrintService[] getMultiDocPrintServices(final DocFlavor[] flavors, final AttributeSet attributes)
	{
		return new MultiDocPrintService[0];
	}

	@Override
	public PrintService getDefaultPrintService()
	{
		return service();
	}
}
