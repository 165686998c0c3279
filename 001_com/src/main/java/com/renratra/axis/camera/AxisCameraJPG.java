package com.renratra.axis.camera;

import com.renratra.utils.error.ErrorLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Panel showing a cropped JPEG image fetched repeatedly from an Axis camera.
 */
public class AxisCameraJPG extends JPanel implements Runnable {

	private static final long serialVersionUID = 1L;
	public static final String DEFAULT_URL = "http://camera.example/jpg/image.jpg";

	protected DataInputStream dis;
	private  BufferedImage image = null;
	public Dimension imageSize = null;
	public boolean connected = false;
	private boolean initCompleted = false;
	protected HttpURLConnection huc = null;
	protected Component parent;
	protected boolean freeze = false;
	protected boolean done = false;
	/**
	 * Size of the centred crop taken from each frame.
	 */
	protected final int WIDTH;
	protected final int HEIGHT;
	protected final String CAMERA_URL;
	private boolean errorLogged = false;

	/**
	 * width, height : the dimesnions which one is interested in
	 * so to crop the stream to show only a certain "section" of the stream.
	 * if either is bigger than the dimensions of the received
	 * JPEG stream, then the code will crash (there is no error checking)
	 */
	public AxisCameraJPG(Component parent_, int width, int height, String url) {
		parent = parent_;
		WIDTH = width;
		HEIGHT = height;
		CAMERA_URL = url;
	}

	/**
	 * Connect to the AxisCamera
	 * After calling this function, if successful, "this.dis" will be an
	 * open DataInputStream to the AxisCamera.
	 */
	public void connect() {
		// Retries every 100 ms on IOException until endCapture is called; any other exception ends
		// the retries with no open stream.
		while (!done) {
			try {
				//Open a HttpUrlConnection
 					URL u = new URL(CAMERA_URL);
 					huc = (HttpURLConnection) u.openConnection();
 					// Read the stream
 					InputStream is = huc.getInputStream();
 					connected = true;
 					BufferedInputStream bis = new BufferedInputStream(is);
 					dis = new DataInputStream(bis);
 					// Only the first successful connection reads a frame to size the panel.
 					if (!initCompleted) {
 						initDisplay();
 					}
 				break;

			} catch (IOException e) {
				e.printStackTrace(System.out);
				huc.disconnect();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
				}
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
				break;
			}
		}
	}

	/**
	 * First read the stream so that the resolution is known.
	 * After that set the preferred dimension of the image panel
	 * which will force the parent frame to resize, and finally
	 * notify the frame that its layout should change to accomadate
	 * any children that changed their size during initialiation.
	 */
	public void initDisplay() {
		// the first stream object that belongs to the image in question
		readJPG();
    	// The image is already cropped here, so the preferred size is WIDTH by HEIGHT.
    	disconnect();
	    imageSize = new Dimension(image.getWidth(this), image.getHeight(this));
		setPreferredSize(imageSize);
		if (parent instanceof Window) {
			((Window) parent).pack();
		}
		parent.validate();
		initCompleted = true;
	}

	/**
	 * Disconnect the DataInputStream
	 */
	public void disconnect() {
		try {
			if (connected) {
				// The connected flag makes repeated calls harmless.
				dis.close();
				connected = false;
			}
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
	}

	/**
	 *  Actual drawing of the image to the screen.
	 */
	@Override
	public void paint(Graphics g) {
		// Nothing is drawn until the first frame has been read.
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}

	/**
	 * Core routine. Continuously fetches JPEG images and displays them.
	 */
	public void readStream() {
		// Every frame opens a new connection, reads one JPEG and closes it, with a 50 ms pause
		// between frames; while frozen the loop keeps sleeping but fetches nothing.
		try {
			while (!done) {

				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				if (!freeze) {
					connect();
					readJPG();
						parent.repaint();
					disconnect();
				}
			}
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
	}

	/**
	 * assumes that the DataInpuStream already contains the response
	 * to a HTTP Get statement.
	 * And that that response is (or, actually, contains) a JPEG image.
	 * The function will read the DataInpuStream and fill the BufferedImage
	 * instance variable "image" with the image.
	 */
	public void readJPG(){
		try {
			image = ImageIO.read(dis);
			// With the 160 by 220 crop used in main, the rectangle starts at x = (640-160)/2 = 240
			// and y = (480-220)/2 = 130.
			if (image != null) {
				// the camera produces 640x480 images
				// so the below  line will center the rectangle
				// into the image as long as WIDTH < 640 and HEIGHT < 480
				// (otherwise the call will crash)
				image = image.getSubimage((640-WIDTH)/2, (480-HEIGHT)/2,WIDTH, HEIGHT);
			}
			if (image == null) {
				// The flag is never reset, so a null image is reported only once per instance.
				if (!errorLogged) {
					errorLogged = true;
					ErrorLogger.logException(new Exception("Image is NULL on camera: " + CAMERA_URL));
				}
			}
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
			// A failed read closes the stream; the next frame reconnects.
			disconnect();
		}
	}

	/**
	 *  inherited from Runnable, called when AxisCameraJPG is given
	 *  as an parameter to the Thread Constuctor.
	 */
	@Override
	public void run() {
		// The first connect sizes the panel through initDisplay before frames are streamed.
		connect();
		readStream();
	}

	/**
	 *  Freeze toggle.
	 */
	public void toggleFreeze() {
		freeze = !freeze;
	}

	/**
	 * end the thread running the infinite loop.
	 */
	public void endCapture() {
		// The loops stop at their next check, after the current sleep or fetch.
		done = true;
	}

	public BufferedImage getImage() {
		return image;
	}

	/**
	 * testing forthe crop-able camera panel
	 */
	public static void main(String[] args) {
		JFrame jframe = new JFrame();
		jframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		final AxisCameraJPG axPanel = new AxisCameraJPG(jframe, 160, 220, DEFAULT_URL);
		new Thread(axPanel).start();
		jframe.getContentPane().add(axPanel);
		jframe.pack();
		jframe.addKeyListener(new KeyAdapter(){
		  public void keyPressed(KeyEvent e){
		    if(e.getKeyCode() == KeyEvent.VK_SPACE)
		         axPanel.toggleFreeze();
		      }
		});
	    jframe.setVisible(true);
	}

}
