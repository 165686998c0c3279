/*
 * A Swing dialog that lays out XSL-FO bytes with FOP's AWT renderer while it is constructed, turns
 * every page into an image, and stacks the images in a scroll pane. The FO bytes are kept so that
 * render can replay them: once into the preview renderer in the constructor, and again into a
 * fresh PDF Fop each time the user saves. Printing reuses the renderer that already holds the
 * layout as its Pageable. Failures in the buttons are logged and shown to the user, while a
 * failure during construction is thrown to the caller.
 */
package com.renratra.utils.fop;

import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.apache.fop.render.awt.AWTRenderer;

/**
 * Window that shows the pages of an XSL-FO document, laid out by FOP, one under the other, and
 * can print them or save them as a PDF file.
 */
public class FOPPreviewWindow extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * One factory is shared by all windows, and relative URIs in the FO resolve against the
	 * working directory.
	 */
	private static final FopFactory FOP_FACTORY = FopFactory.newInstance(new File(".").toURI());

	/**
	 * Kept unchanged, so each render reads the document from its start.
	 */
	private final byte[] fo;
	/**
	 * Holds the laid-out pages, which serve both the image preview and printing.
	 */
	private final AWTRenderer renderer;
	private final JPanel pagesPanel = new JPanel();

	/**
	 * @param modal Whether showing the window waits until it is closed.
	 * @param owner The window it belongs to, or null.
	 */
	public FOPPreviewWindow(byte[] fo, boolean modal, Window owner) throws Exception {
		super(owner, "Pré-visualização", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		this.fo = fo;
		FOUserAgent agent = FOP_FACTORY.newFOUserAgent();
		renderer = new AWTRenderer(agent);
		// The override makes FOP render into this renderer instead of one that FOP creates, so the
		// pages can be read afterwards.
		agent.setRendererOverride(renderer);
		// Layout runs synchronously here, before any component exists, so a malformed document
		// aborts the construction.
		render(FOP_FACTORY.newFop(MimeConstants.MIME_FOP_AWT_PREVIEW, agent));
		pagesPanel.setLayout(new BoxLayout(pagesPanel, BoxLayout.Y_AXIS));
		for (int page = 0; page < renderer.getNumberOfPages(); page++) {
			pagesPanel.add(new JLabel(new ImageIcon(renderer.getPageImage(page))));
		}
		setupComponents();
		// The width fits the widest page plus 40 pixels, and the height is fixed at 800.
		setSize(pagesPanel.getPreferredSize().width + 40, 800);
		setLocationRelativeTo(owner);
		// Closing disposes the window instead of hiding it.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	private void setupComponents() {
		JButton printButton = new JButton("Imprimir");
		printButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				print();
			}
		});
		JButton pdfButton = new JButton("Guardar PDF...");
		pdfButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				savePDF();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(printButton);
		buttons.add(pdfButton);
		JScrollPane scroll = new JScrollPane(pagesPanel);
		// Scrolls 16 pixels per wheel or arrow step.
		scroll.getVerticalScrollBar().setUnitIncrement(16);
		getContentPane().add(buttons, BorderLayout.NORTH);
		getContentPane().add(scroll, BorderLayout.CENTER);
	}

	private void render(Fop fop) throws Exception {
		// An identity transform feeds the raw FO bytes into the given Fop as SAX events.
		TransformerFactory.newInstance().newTransformer().transform(new StreamSource(new ByteArrayInputStream(fo)), new SAXResult(fop.getDefaultHandler()));
	}

	private void print() {
		try {
			PrinterJob job = PrinterJob.getPrinterJob();
			// The renderer gives the print job the page count and paints the pages.
			job.setPageable(renderer);
			// Cancelling the printer dialog prints nothing.
			if (job.printDialog()) {
				job.print();
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
	}

	/**
	 * ".pdf" is added to a name without it.
	 */
	private void savePDF() {
		JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
		chooser.setFileFilter(new FileNameExtensionFilter("Documento PDF (*.pdf)", "pdf"));
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			// The check ignores case, so report.PDF is kept as it is, while report becomes
			// report.pdf.
			if (!file.getName().toLowerCase().endsWith(".pdf")) {
				file = new File(file.getPath() + ".pdf");
			}
			// The stream is closed once rendering ends, so the PDF is complete when the block
			// exits. An existing file is overwritten.
			try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
				render(FOP_FACTORY.newFop(MimeConstants.MIME_PDF, out));
			} catch (Exception e) {
				ErrorLogger.logExceptionAndShow(e);
			}
		}
	}
}
